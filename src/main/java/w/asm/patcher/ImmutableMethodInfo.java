/*
 * Builds a MethodInfo from a method name and JVM descriptor by parsing the descriptor with ASM's
 * Type into return and argument types, kept in final fields.
 */
package w.asm.patcher;

import org.jetbrains.annotations.NotNull;
import org.objectweb.asm.Type;

public final class ImmutableMethodInfo implements MethodInfo {
    @NotNull
    public static MethodInfo from(@NotNull String name, @NotNull String descriptor) {
        // For example, descriptor (ILjava/lang/String;)V yields argument types int and String and
        // return type void.
        final var methodType = Type.getMethodType(descriptor);
        return new ImmutableMethodInfo(methodType.getReturnType(), methodType.getArgumentTypes(), name);
    }

    private final Type returnType;
    /**
     * getArguments hands back this same array reference without copying it.
     */
    private final Type[] arguments;
    private final String name;

    @Override
    public Type getReturnType() {
        return returnType;
    }

    @Override
    public Type[] getArguments() {
        return arguments;
    }

    @Override
    public String getName() {
        return name;
    }

    private ImmutableMethodInfo(Type returnType, Type[] arguments, String name) {
        this.returnType = returnType;
        this.arguments = arguments;
        this.name = name;
    }
}
