// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

/**
 * Minecraft's class wraps a Netty ByteBuf; this stub is its own growing byte array.
 */
public class FriendlyByteBuf {
	private byte[] data = new byte[64];
	private int readerIndex;
	private int writerIndex;

	public int readableBytes() {
		return writerIndex - readerIndex;
	}

	public FriendlyByteBuf writeByte(int value) {
		if (writerIndex == data.length)
			data = Arrays.copyOf(data, data.length * 2);
		data[writerIndex++] = (byte) value;
		return this;
	}

	public byte readByte() {
		if (readerIndex >= writerIndex)
			throw new IndexOutOfBoundsException("readerIndex(" + readerIndex + ") + length(1) exceeds writerIndex(" + writerIndex + ")");
		return data[readerIndex++];
	}

	public FriendlyByteBuf writeInt(int value) {
		for (int shift = 24; shift >= 0; shift -= 8)
			writeByte(value >>> shift);
		return this;
	}

	public int readInt() {
		int value = 0;
		for (int i = 0; i < 4; i++)
			value = value << 8 | readByte() & 255;
		return value;
	}

	public FriendlyByteBuf writeLong(long value) {
		writeInt((int) (value >>> 32));
		return writeInt((int) value);
	}

	public long readLong() {
		return (long) readInt() << 32 | readInt() & 0xFFFFFFFFL;
	}

	public FriendlyByteBuf writeBoolean(boolean value) {
		return writeByte(value ? 1 : 0);
	}

	public boolean readBoolean() {
		return readByte() != 0;
	}

	public FriendlyByteBuf writeFloat(float value) {
		return writeInt(Float.floatToRawIntBits(value));
	}

	public float readFloat() {
		return Float.intBitsToFloat(readInt());
	}

	public FriendlyByteBuf writeDouble(double value) {
		return writeLong(Double.doubleToRawLongBits(value));
	}

	public double readDouble() {
		return Double.longBitsToDouble(readLong());
	}

	public FriendlyByteBuf m_130130_(int value) {
		while ((value & -128) != 0) {
			writeByte(value & 127 | 128);
			value >>>= 7;
		}
		return writeByte(value);
	}

	public int m_130242_() {
		int value = 0;
		int size = 0;
		byte b;
		do {
			b = readByte();
			value |= (b & 127) << size++ * 7;
			if (size > 5)
				throw new RuntimeException("VarInt too big");
		} while ((b & 128) == 128);
		return value;
	}

	public FriendlyByteBuf m_130077_(UUID id) {
		writeLong(id.getMostSignificantBits());
		return writeLong(id.getLeastSignificantBits());
	}

	public UUID m_130259_() {
		return new UUID(readLong(), readLong());
	}

	/**
	 * Minecraft throws Netty's EncoderException for these limits; this stub throws plain
	 * RuntimeException, which handlers for EncoderException won't catch.
	 */
	public FriendlyByteBuf m_130072_(String string, int maxLength) {
		if (string.length() > maxLength)
			throw new RuntimeException("String too big (was " + string.length() + " characters, max " + maxLength + ")");
		byte[] bytes = string.getBytes(StandardCharsets.UTF_8);
		if (bytes.length > maxLength * 3)
			throw new RuntimeException("String too big (was " + bytes.length + " bytes encoded, max " + maxLength * 3 + ")");
		m_130130_(bytes.length);
		for (byte b : bytes)
			writeByte(b);
		return this;
	}

	/**
	 * Likewise Minecraft throws DecoderException here, where this stub throws RuntimeException.
	 */
	public String m_130136_(int maxLength) {
		int length = m_130242_();
		if (length > maxLength * 3)
			throw new RuntimeException("The received encoded string buffer length is longer than maximum allowed (" + length + " > " + maxLength * 3 + ")");
		if (length < 0)
			throw new RuntimeException("The received encoded string buffer length is less than zero! Weird string!");
		if (length > readableBytes())
			throw new IndexOutOfBoundsException("readerIndex(" + readerIndex + ") + length(" + length + ") exceeds writerIndex(" + writerIndex + ")");
		String string = new String(data, readerIndex, length, StandardCharsets.UTF_8);
		readerIndex += length;
		if (string.length() > maxLength)
			throw new RuntimeException("The received string length is longer than maximum allowed (" + string.length() + " > " + maxLength + ")");
		return string;
	}
}
