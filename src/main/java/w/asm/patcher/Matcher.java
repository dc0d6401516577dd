/*
 * Predicate over MethodInfo; and joins two matchers with short-circuiting, so the second runs only
 * when the first matches.
 */
package w.asm.patcher;

import org.jetbrains.annotations.NotNull;

public interface Matcher {
    boolean matches(@NotNull MethodInfo method);

    @NotNull
    default Matcher and(@NotNull Matcher matcher) {
        return i -> this.matches(i) && matcher.matches(i);
    }
}
