package w.asm.patcher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.objectweb.asm.Type;

public class MatchersTest {
    private final MethodInfo method = ImmutableMethodInfo.from("put", "(ILjava/lang/String;)I");

    @Test
    public void describesMethodFromDescriptor() {
        assertEquals("put", method.getName());
        assertEquals(Type.INT_TYPE, method.getReturnType());
        assertArrayEquals(new Type[] {Type.INT_TYPE, Type.getType(String.class)}, method.getArguments());
    }

    @Test
    public void selectsMethods() {
        assertTrue(Matchers.named("put").matches(method));
        assertFalse(Matchers.named("get").matches(method));
        assertTrue(Matchers.returns(int.class).matches(method));
        assertFalse(Matchers.returns(Integer.class).matches(method));
        assertTrue(Matchers.takesArguments(2).matches(method));
        assertFalse(Matchers.takesArguments(1).matches(method));
        assertTrue(Matchers.takesArguments(int.class, String.class).matches(method));
        assertFalse(Matchers.takesArguments(String.class, int.class).matches(method));
        assertFalse(Matchers.takesArguments().matches(method));
        assertTrue(Matchers.takesArguments().matches(ImmutableMethodInfo.from("get", "()V")));
    }

    @Test
    public void andNeedsBothAndShortCircuits() {
        final Matcher failing = i -> {
            throw new AssertionError();
        };
        assertTrue(Matchers.named("put").and(Matchers.returns(int.class)).matches(method));
        assertFalse(Matchers.named("put").and(Matchers.named("get")).matches(method));
        assertFalse(Matchers.named("get").and(failing).matches(method));
    }
}
