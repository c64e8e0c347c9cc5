// Stand-in for Bugtags' internal "fragment stack is empty" event.
package com.bugtags.library.obfuscated;

public class e_2 {
}
