/*
 * Reads the class file named by the first argument, logs "Entering" plus the method name at the
 * start of every method matching the second argument, and writes the patched class to the third
 * path.
 */
import java.io.File;

import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import w.asm.patcher.ClassFileAsmRedefine;
import w.asm.patcher.Matchers;

public class Example {
    public static void main(String[] args) {
        ClassFileAsmRedefine.from(new File(args[0]))
                .on(Matchers.named(args[1])).intercept(visitor -> new MethodVisitor(Opcodes.ASM9, visitor) {
                    @Override
                    public void visitCode() {
                        // The inserted instructions load System.out, push the text and call
                        // println, so they run before the method's own body.
                        super.visitCode();
                        super.visitFieldInsn(Opcodes.GETSTATIC, "java/lang/System", "out", "Ljava/io/PrintStream;");
                        super.visitLdcInsn("Entering " + args[1]);
                        super.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/io/PrintStream", "println",
                                "(Ljava/lang/String;)V", false);
                    }
                })
                .apply(new File(args[2]));
    }
}
