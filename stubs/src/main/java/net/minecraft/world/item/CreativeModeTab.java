// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.Collection;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
	private final DisplayItemsGenerator f_256824_;
	private final Collection<ItemStack> f_243839_ = new ArrayList<>();

	CreativeModeTab(Builder builder) {
		f_256824_ = builder.displayItemsGenerator;
	}

	public static Builder builder() {
		return new Builder();
	}

	// Runs the tab's own generator; the Forge contents event may add more to m_260957_() afterwards.
	public void m_269498_(ItemDisplayParameters parameters) {
		f_243839_.clear();
		// Visibility is ignored and all stacks go into one list, while the real tab keeps display
		// and search contents apart.
		f_256824_.m_257865_(parameters, (stack, visibility) -> f_243839_.add(stack));
	}

	public Collection<ItemStack> m_260957_() {
		return f_243839_;
	}

	public static class Builder {
		private DisplayItemsGenerator displayItemsGenerator = (parameters, output) -> {
		};

		/**
		 * Title and icon are dropped here, while the real builder keeps them for display.
		 */
		public Builder m_257941_(Component title) {
			return this;
		}

		public Builder m_257737_(Supplier<ItemStack> icon) {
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

	public record ItemDisplayParameters() {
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
		PARENT_AND_SEARCH_TABS
	}
}
