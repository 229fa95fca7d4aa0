package com.ixtevo.layout.view.model;

import com.ixtevo.layout.Layout;

/**
 * Le modèle de vue d'un layout, que lit le tag layout.
 */
public class LayoutViewModel {

    private Layout layout;

    public Layout getLayout() {
        return layout;
    }

    public void setLayout(Layout layout) {
        this.layout = layout;
    }
}
