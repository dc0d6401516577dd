/*
 * Rewrites one class file with ASM, wrapping the method visitors of matching methods with
 * caller-supplied visitor factories. Rules are added through on(...).intercept(...), stored in
 * order and only applied when apply runs. apply reads the source file, streams it through a
 * ClassVisitor that chains every rule onto each method's visitor, and writes the resulting bytes.
 */
package w.asm.patcher;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;

import org.jetbrains.annotations.NotNull;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

public final class ClassFileAsmRedefine implements AsmRedefine {
    @NotNull
    public static AsmRedefine from(@NotNull File file) {
        return new ClassFileAsmRedefine(file);
    }

    private final File file;
    private final List<BiFunction<MethodInfo, MethodVisitor, MethodVisitor>> rules = new ArrayList<>();

    @Override
    public AsmRedefineMethod on(@NotNull Matcher matcher) {
        return trampoline -> {
            // A rule that does not match passes the visitor through unchanged, so non-matching
            // methods keep their code.
            rules.add((method, visitor) -> matcher.matches(method) ? trampoline.apply(visitor) : visitor);
            return this;
        };
    }

    @Override
    public void apply() {
        apply(file);
    }

    @Override
    public void apply(@NotNull File output) {
        try {
            final var reader = new ClassReader(Files.readAllBytes(file.toPath()));
            // COMPUTE_FRAMES makes ASM recompute stack map frames and maximum stack size, which
            // inserted instructions may change.
            final var writer = new ClassWriter(ClassWriter.COMPUTE_FRAMES);
            reader.accept(new ClassVisitor(Opcodes.ASM9, writer) {
                @Override
                public MethodVisitor visitMethod(int access, String name, String descriptor, String signature,
                        String[] exceptions) {
                    final var method = ImmutableMethodInfo.from(name, descriptor);
                    var visitor = super.visitMethod(access, name, descriptor, signature, exceptions);
                    // Each later rule wraps the earlier result, so the last added rule sees events
                    // first and forwards them toward the writer.
                    for (final var rule : rules) {
                        visitor = rule.apply(method, visitor);
                    }
                    return visitor;
                }
            }, 0);
            // The output may be the source file itself, since all input bytes are read before
            // writing.
            Files.write(output.toPath(), writer.toByteArray());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private ClassFileAsmRedefine(File file) {
        this.file = file;
    }
}
