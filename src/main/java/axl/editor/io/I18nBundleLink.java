/*
 * Keeps a selected localization key in k. onCreateUI builds an I18nKeySelectBox in the given table
 * that reads its current selection from k. When a key is chosen, the box writes it back into k
 * after the base handling.
 */
package axl.editor.io;

import app.editor.I18nKeySelectBox;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class I18nBundleLink {


    public String k = "undef";

    public void onCreateUI(String vertGradientLabel, Table mTable, Skin vk, boolean center) {

        final I18nKeySelectBox mI18nKeySelectBox = new I18nKeySelectBox(vertGradientLabel, mTable, vk) {
            @Override
            protected final String getSelectedKey() {
                return I18nBundleLink.this.k;
            }

            @Override
            protected final void onKeySelected(String key1) {
                super.onKeySelected(key1);
                I18nBundleLink.this.k = key1;

            }
        };


    }


}
