// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.Collection;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
	private final Component f_40764_;
	private final Supplier<ItemStack> f_256954_;
	private final DisplayItemsGenerator f_256824_;
	private final Collection<ItemStack> f_243839_ = new ArrayList<>();

	CreativeModeTab(Builder builder) {
		f_40764_ = builder.displayName;
		f_256954_ = builder.iconGenerator;
		f_256824_ = builder.displayItemsGenerator;
	}

	public static Builder builder() {
		return new Builder();
	}

	public Component m_40786_() {
		return f_40764_;
	}

	public ItemStack m_40787_() {
		return f_256954_.get();
	}

	// Runs the tab's own generator; the Forge contents event may add more to m_260957_() afterwards.
	public void m_269498_(ItemDisplayParameters parameters) {
		f_243839_.clear();
		f_256824_.m_257865_(parameters, (stack, visibility) -> f_243839_.add(stack));
	}

	public Collection<ItemStack> m_260957_() {
		return f_243839_;
	}

	public static class Builder {
		private Component displayName = Component.m_237119_();
		private Supplier<ItemStack> iconGenerator = () -> ItemStack.f_41583_;
		private DisplayItemsGenerator displayItemsGenerator = (parameters, output) -> {
		};

		public Builder m_257941_(Component title) {
			displayName = title;
			return this;
		}

		public Builder m_257737_(Supplier<ItemStack> icon) {
			iconGenerator = icon;
			return this;
		}

		public Builder m_257501_(DisplayItemsGenerator generator) {
			displayItemsGenerator = generator;
			return this;
		}

		public CreativeModeTab m_257652_() {
			return new CreativeModeTab(this);
		}
	}

	public record ItemDisplayParameters(boolean hasPermissions) {
	}

	@FunctionalInterface
	public interface DisplayItemsGenerator {
		void m_257865_(ItemDisplayParameters parameters, Output output);
	}

	public interface Output {
		void m_246267_(ItemStack stack, TabVisibility visibility);

		default void m_246342_(ItemStack stack) {
			m_246267_(stack, TabVisibility.PARENT_AND_SEARCH_TABS);
		}

		default void m_246326_(ItemLike item) {
			m_246342_(new ItemStack(item));
		}
	}

	public enum TabVisibility {
		PARENT_AND_SEARCH_TABS, PARENT_TAB_ONLY, SEARCH_TAB_ONLY
	}
}
