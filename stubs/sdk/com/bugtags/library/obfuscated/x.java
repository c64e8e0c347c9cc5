// Stand-in for one of Bugtags' internal screens (only its class is referenced).
package com.bugtags.library.obfuscated;

public class x {
}
