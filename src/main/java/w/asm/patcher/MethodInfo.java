/*
 * Read-only view of a method's name, return type and argument types as ASM Types, tested by
 * Matcher.
 */
package w.asm.patcher;

import org.jetbrains.annotations.NotNull;
import org.objectweb.asm.Type;

public interface MethodInfo {
    @NotNull
    Type getReturnType();

    @NotNull
    Type @NotNull [] getArguments();

    @NotNull
    String getName();
}
