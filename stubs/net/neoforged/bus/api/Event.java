// Stand-in for the mod loader's event base class: every event posted on an IEventBus extends it.
package net.neoforged.bus.api;

public abstract class Event {
}
