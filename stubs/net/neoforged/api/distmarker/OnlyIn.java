// Stand-in for the mod loader's side marker; here it only documents that a class is client-side.
package net.neoforged.api.distmarker;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface OnlyIn {
    Dist value();
}
