package software.bernie.geckolib.core.object;

// Stand-in of GeckoLib for running the mod here: not the host's code.
public record DataTicket<D>(String id, Class<? extends D> objectType) {
}
