// Stand-in of GeckoLib for running the mod here: not the host's code.
package software.bernie.geckolib.core.object;

public record DataTicket<D>(String id) {
}
