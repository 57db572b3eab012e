package net.xeoh.plugins.base.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Replaces the annotation of the plugin framework that marks a plugin class (no registry serves
 * it). It only marks the class: ExtensionManager finds the plugins through java.util.ServiceLoader
 * and src/main/resources/META-INF/services/com.telvelix.extension.FloreantPlugin.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PluginImplementation {
}
