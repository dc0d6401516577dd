/*
 * Tests the method matchers on parsed descriptors and the class-file patcher end to end. The patch
 * test copies a compiled nested class to a temp file, applies two rules to one method, and loads
 * each result in a fresh class loader to check returned values.
 */
package w.asm.patcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Function;

import org.junit.Test;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

public class PatcherTest {
    public static class Sample {
        public static int one() { return 1; }

        public static int two() { return 2; }
    }

    @Test
    public void describesAndSelectsMethods() {
        final var method = ImmutableMethodInfo.from("put", "(ILjava/lang/String;)I");
        final Matcher failing = i -> { throw new AssertionError(); };
        assertTrue(Matchers.named("put").and(Matchers.returns(int.class)).matches(method));
        assertFalse(Matchers.named("get").and(failing).matches(method));
        assertFalse(Matchers.named("put").and(Matchers.returns(Integer.class)).matches(method));
        assertTrue(Matchers.takesArguments(2).and(Matchers.takesArguments(int.class, String.class)).matches(method));
        assertFalse(Matchers.takesArguments(1).matches(method));
        assertFalse(Matchers.takesArguments(String.class, int.class).matches(method));
        assertFalse(Matchers.takesArguments().matches(method));
        assertTrue(Matchers.takesArguments().matches(ImmutableMethodInfo.from("get", "()V")));
    }

    @Test
    public void patchesMatchedMethodsThroughEachRuleInOrder() throws Exception {
        final var input = Files.createTempFile(null, ".class");
        final var output = Files.createTempFile(null, ".class");
        Files.write(input, Sample.class.getResourceAsStream("PatcherTest$Sample.class").readAllBytes());
        final var redefine = ClassFileAsmRedefine.from(input.toFile())
                .on(Matchers.named("one")).intercept(beforeReturn(5, Opcodes.IADD))
                .on(Matchers.named("one")).intercept(beforeReturn(10, Opcodes.IRETURN));
        redefine.apply(output.toFile());
        assertEquals(1, call(input, "one"));
        // Stack trace: 1, then 10, then 5; IADD gives 15, which the first IRETURN returns.
        assertEquals(15, call(output, "one"));
        assertEquals(2, call(output, "two"));
        redefine.apply();
        // apply() without arguments overwrote the input file itself.
        assertEquals(15, call(input, "one"));
    }

    @Test(expected = UncheckedIOException.class)
    public void failsOnUnreadableInput() {
        ClassFileAsmRedefine.from(new File("missing.class")).apply();
    }

    private static Function<MethodVisitor, MethodVisitor> beforeReturn(int value, int opcode) {
        return visitor -> new MethodVisitor(Opcodes.ASM9, visitor) {
            @Override
            public void visitInsn(int instruction) {
                if (instruction == Opcodes.IRETURN) {
                    super.visitIntInsn(Opcodes.BIPUSH, value);
                    super.visitInsn(opcode);
                }
                super.visitInsn(instruction);
            }
        };
    }

    private static Object call(Path file, String method) throws Exception {
        final var bytes = Files.readAllBytes(file);
        // A new loader per call lets the same class name be defined again from different bytes;
        // the null name lets the JVM take it from the bytes.
        return new ClassLoader() {
            Class<?> define() {
                return defineClass(null, bytes, 0, bytes.length);
            }
        }.define().getMethod(method).invoke(null);
    }
}
