/*
 * Gives Mod Menu a factory that builds ConfigScreen with the screen it supplies as parent.
 */
package com.garnerio.integration;

import com.garnerio.gui.ConfigScreen;
import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public class ModMenuIntegration implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return ConfigScreen::new;
    }
}
