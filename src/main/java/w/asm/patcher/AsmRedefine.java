/*
 * Chains on(matcher) to pick methods, then apply, optionally given an output File.
 */
package w.asm.patcher;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public interface AsmRedefine {
    @NotNull
    AsmRedefineMethod on(@NotNull Matcher matcher);

    void apply();

    void apply(@NotNull File output);
}
