package software.bernie.geckolib.core.animation;

// Stand-in of GeckoLib for running the mod here: not the host's code.
public record Animation(String name, double length) {
}
