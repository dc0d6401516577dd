/*
 * intercept takes a function that wraps an ASM MethodVisitor and returns AsmRedefine, so on or
 * apply can follow.
 */
package w.asm.patcher;

import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.objectweb.asm.MethodVisitor;

public interface AsmRedefineMethod {
    @NotNull
    AsmRedefine intercept(@NotNull Function<@NotNull MethodVisitor, @NotNull MethodVisitor> trampoline);
}
