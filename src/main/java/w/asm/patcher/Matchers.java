/*
 * Static factories for Matcher predicates on a method's name, return type and argument types,
 * converting Class objects to ASM Types once at creation so each match compares Types directly.
 */
package w.asm.patcher;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;
import org.objectweb.asm.Type;

public final class Matchers {
    @NotNull
    public static Matcher named(@NotNull String name) {
        return i -> i.getName().equals(name);
    }

    @NotNull
    public static Matcher returns(@NotNull Class<?> returnType) {
        // Converted once here rather than on every match; for example int.class becomes the Type
        // for descriptor I.
        final var asType = Type.getType(returnType);
        return i -> i.getReturnType().equals(asType);
    }

    @NotNull
    public static Matcher takesArguments(int argumentCount) {
        // Compares the count only, ignoring the argument types.
        return i -> i.getArguments().length == argumentCount;
    }

    @NotNull
    public static Matcher takesArguments(@NotNull Class<?> @NotNull ... argumentTypes) {
        final var types = Arrays.stream(argumentTypes).map(Type::getType).toArray(Type[]::new);
        // Order matters, so (int, String) does not match (String, int); an empty varargs call
        // matches only methods taking no arguments.
        return i -> Arrays.equals(types, i.getArguments());
    }

    private Matchers() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
