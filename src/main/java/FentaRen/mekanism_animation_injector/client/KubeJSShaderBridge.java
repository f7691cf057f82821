/*
 * Lets callers register shaders with ShaderRegistry by naming a class and a static member as
 * strings. Every registration turns those names into suppliers and a setup runnable that resolve
 * the member by reflection each time they run, not when registering. A bad class or member name is
 * therefore reported only when a supplier or setup runs, as an IllegalArgumentException. The id
 * string is parsed as a ResourceLocation when registering.
 */
package FentaRen.mekanism_animation_injector.client;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.function.Supplier;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

public final class KubeJSShaderBridge {

    private KubeJSShaderBridge() {}

    public static void registerShaderInstance(String id, String shaderClass, String shaderMember) {
        // With no setup class or method, the setup step does nothing.
        registerShaderInstance(id, shaderClass, shaderMember, null, null);
    }

    public static void registerShaderInstance(String id, String shaderClass, String shaderMember, String setupClass, String setupMethod) {
        ShaderRegistry.registerShaderInstance(ResourceLocation.parse(id), shaderInstanceSupplier(shaderClass, shaderMember),
                setupRunnable(setupClass, setupMethod));
    }

    public static void registerShaderInstance(String id, String shaderClass, String shaderMember,
                                              String guiShaderClass, String guiShaderMember,
                                              String setupClass, String setupMethod) {
        ShaderRegistry.registerShaderInstance(ResourceLocation.parse(id), shaderInstanceSupplier(shaderClass, shaderMember),
                shaderInstanceSupplier(guiShaderClass, guiShaderMember), setupRunnable(setupClass, setupMethod));
    }

    public static void registerRenderType(String id, String renderTypeClass, String renderTypeMember) {
        // The same class and member serve as both the normal and the GUI render type.
        registerRenderType(id, renderTypeClass, renderTypeMember, renderTypeClass, renderTypeMember, null, null);
    }

    public static void registerRenderType(String id, String renderTypeClass, String renderTypeMember,
                                          String setupClass, String setupMethod) {
        registerRenderType(id, renderTypeClass, renderTypeMember, renderTypeClass, renderTypeMember, setupClass, setupMethod);
    }

    public static void registerRenderType(String id, String renderTypeClass, String renderTypeMember,
                                          String guiRenderTypeClass, String guiRenderTypeMember,
                                          String setupClass, String setupMethod) {
        ShaderRegistry.registerShader(ResourceLocation.parse(id), renderTypeSupplier(renderTypeClass, renderTypeMember),
                renderTypeSupplier(guiRenderTypeClass, guiRenderTypeMember), setupRunnable(setupClass, setupMethod));
    }

    private static Supplier<ShaderInstance> shaderInstanceSupplier(String className, String memberName) {
        return () -> {
            // Resolved again on every get, so a member that is a method is invoked each time the
            // supplier is used.
            Object value = staticMember(className, memberName);
            if (value instanceof ShaderInstance shader) {
                return shader;
            }
            throw new IllegalArgumentException(className + "#" + memberName + " is not a ShaderInstance");
        };
    }

    private static Supplier<RenderType> renderTypeSupplier(String className, String memberName) {
        return () -> {
            Object value = staticMember(className, memberName);
            if (value instanceof RenderType renderType) {
                return renderType;
            }
            throw new IllegalArgumentException(className + "#" + memberName + " is not a RenderType");
        };
    }

    private static Runnable setupRunnable(String className, String methodName) {
        // If either name is null or empty, the setup is a no-op; otherwise the member is resolved
        // and any value it returns is discarded.
        return className == null || className.isEmpty() || methodName == null || methodName.isEmpty()
                ? () -> {}
                : () -> staticMember(className, methodName);
    }

    private static Object staticMember(String className, String memberName) {
        try {
            Class<?> owner = Class.forName(className);
            try {
                // getField finds only public fields, inherited ones included.
                Field field = owner.getField(memberName);
                // A non-static field is not returned; lookup falls through to a method of the same
                // name, which throws if none exists.
                if (Modifier.isStatic(field.getModifiers())) {
                    return field.get(null);
                }
            } catch (NoSuchFieldException ignored) {
                // not a field, fall back to a no-arg method
            }
            // getMethod with no parameter types finds only a public no-argument method.
            Method method = owner.getMethod(memberName);
            if (Modifier.isStatic(method.getModifiers()) && method.getParameterCount() == 0) {
                return method.invoke(null);
            }
            throw new IllegalArgumentException(className + "#" + memberName + " is not a static field or no-arg method");
        } catch (ReflectiveOperationException exception) {
            throw new IllegalArgumentException("Unable to resolve " + className + "#" + memberName, exception);
        }
    }
}
