// Stand-in for the mod loader's payload handler: called with a decoded payload on its receiving side.
package net.neoforged.neoforge.network.handling;

@FunctionalInterface
public interface IPayloadHandler<T> {
    void handle(T payload, IPayloadContext context);
}
