/*
 * An empty final class; it holds no state and defines no behaviour.
 */
package app;

public final class App_ComponentTreeDeps {
}
