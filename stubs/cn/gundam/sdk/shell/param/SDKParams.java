// Stand-in for the UC game SDK, which no registry serves: only what the adapter calls.
package cn.gundam.sdk.shell.param;

import java.util.HashMap;

public class SDKParams extends HashMap<String, Object> {
}
