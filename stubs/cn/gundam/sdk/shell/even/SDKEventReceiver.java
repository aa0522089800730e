// Stand-in for the UC game SDK, which no registry serves: only what the adapter calls.
package cn.gundam.sdk.shell.even;

// Receives the SDK's events through its methods annotated @Subscribe.
public abstract class SDKEventReceiver {
}
