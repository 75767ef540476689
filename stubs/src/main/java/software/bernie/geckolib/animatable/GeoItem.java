// Stand-in of GeckoLib for running the mod here: not the host's code.
package software.bernie.geckolib.animatable;

import net.minecraft.client.Minecraft;

public interface GeoItem extends software.bernie.geckolib.core.animatable.GeoAnimatable {
	// Stand-in: animations run on the client level's game time.
	@Override
	default double getTick(Object itemStack) {
		Minecraft minecraft = Minecraft.m_91087_();
		return minecraft.f_91073_ == null ? 0 : minecraft.f_91073_.m_46467_();
	}
}
