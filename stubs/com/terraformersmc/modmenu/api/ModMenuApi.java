// Stand-in for Mod Menu's ModMenuApi: a mod's "modmenu" entrypoint, with no settings screen unless
// it gives one.
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
    default ConfigScreenFactory<?> getModConfigScreenFactory() {
        return parent -> null;
    }
}
