/*
 * Offers a drop-down of the geometry components attached to the explosions saved in a brush stage,
 * with a leading null entry. It preselects the component whose UUID matches getSelectedUUID. When
 * the selection changes, the list index is mapped back to a component, or to null, and passed to
 * onGeometrySelected. The geometries array and the item list share the same order, offset by one
 * for the null entry.
 */
package app.editor;

import axl.components.ComponentGeometry;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.ExplosionSaveable;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import game.stages.BrushStage;

public class GeometrySelectBox extends Actor {
    Label label;

    public GeometrySelectBox( Table table, Skin skin, String labelText, BrushStage brushStage)
    {
        label = new Label(labelText, skin);


        //collect geometry components in BrushStage
        final Array<ComponentGeometry> geometries = new Array<>();
        for(ExplosionSaveable ex : brushStage.mInstanceLocalSaveFile.mExplosions)
        {
            Array<DefinitionComponent> comps = ex.findComponents(ComponentGeometry.class);

            for(DefinitionComponent cmp : comps) {
                ComponentGeometry cgeo = (ComponentGeometry) cmp;
                // Components without a definition path are left out of both the lookup array and
                // the item list, which keeps their indexes aligned.
                if (cgeo.mDefinitionPath == null) continue;
                geometries.add( cgeo );
            }
        }

        final SelectBox<String> selectBox = new SelectBox<>(skin);

        Array<String> geoNames = new Array<>();
        geoNames.add("null");
        for(ComponentGeometry cgeo : geometries) {
            // Item text carries the owner's name plus the UUID after a GRAY color tag, so entries
            // remain distinguishable when owner names repeat.
            geoNames.add("Actor "+cgeo.getOwner().getName() + " [GRAY]" + cgeo.getUUID());
        }
        selectBox.setItems(geoNames);

        int selectIndex = 0;
        for(ComponentGeometry cgeo : geometries)
        {
            // UUIDs compare ignoring case; with no match the box keeps the selection it got from
            // setItems, and with several matches the last one wins.
            if (cgeo.getUUID().equalsIgnoreCase(getSelectedUUID()))
            {
                selectBox.setSelectedIndex(selectIndex+1); //+1 == null
            }

            selectIndex++;
        }

        table.add(label).pad(1).align(Align.left);
        table.add(new Label("", skin));
        table.add(selectBox).fillX().align(Align.left);

        table.row().fillX();

        selectBox.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                int index = selectBox.getSelectedIndex();
                // Index 0 is the null entry; index 2, for example, maps to geometries.get(1), the
                // second collected component.
                if (index != 0) {
                    ComponentGeometry cgeo = geometries.get(index - 1);
                    onGeometrySelected(cgeo);
                }
                else
                    onGeometrySelected(null);
            }
        });
    }

    public String getSelectedUUID()
    {
        return null;
    }

    public void onGeometrySelected(ComponentGeometry geo)
    {

    }


}
