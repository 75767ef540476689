// Stand-in of GeckoLib for running the mod here: not the host's code.
package software.bernie.geckolib.core.animation;

public record Animation(String name, double length) {
}
