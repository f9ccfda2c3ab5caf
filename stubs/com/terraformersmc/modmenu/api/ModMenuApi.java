// Stand-in for the host (Mod Menu): the "modmenu" entrypoint offering a mod's config screen.
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
    /** Mod Menu's default: a factory that makes no screen. */
    default ConfigScreenFactory<?> getModConfigScreenFactory() {
        return parent -> null;
    }
}
