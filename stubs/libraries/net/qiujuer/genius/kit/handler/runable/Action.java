package net.qiujuer.genius.kit.handler.runable;

/**
 * Stand-in for the genius kit (not served by any registry): a unit of work that Run hands to the
 * main thread.
 */
public interface Action {
    void call();
}
