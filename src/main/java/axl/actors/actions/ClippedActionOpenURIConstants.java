/*
 * Opens a web service address picked from an enum of service keys rather than a typed URL. On each
 * act, the current screen's scheduler resolves constantKey to a URL, which is opened through
 * libGDX's net module before the action finishes. The editor shows a select box over the enum's
 * values.
 */
package axl.actors.actions;

import axl.actors.SceneActor;
import axl.actors.definition.MorphableActor;
import app.core.ClippedApplication;
import app.editor.EnumSelectBox2;
import axl.enums.ClippedWebServicesConstants;
import axl.enums.DistributionChannels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class ClippedActionOpenURIConstants extends ClippedAction
{
    /**
     * Starts as undefined, so until a key is chosen, the scheduler is asked to resolve that value.
     */
    public ClippedWebServicesConstants constantKey = ClippedWebServicesConstants.undefined;

    public DistributionChannels overrideChannelName = DistributionChannels.auto_guess;

    @Override
    public boolean act(float delta)
    {
        final String url = ClippedApplication.instance.getScreen().getScheduler().getServiceUrl(constantKey);
        Gdx.net.openURI(url);
        return true;
    }

    @Override
    public void createUI(Table t, Skin skin, SceneActor owner, MorphableActor definition)
    {
        super.createUI(t, skin, owner, definition);

        new EnumSelectBox2(t, skin, ClippedWebServicesConstants.class, "Key resolver")
        {
            @Override
            public Object getValue()
            {
                return constantKey;
            }

            @Override
            public void onSetValue(Object value)
            {
                // The select box hands back an Object; the cast keeps the field typed as the enum.
                final ClippedWebServicesConstants selectedValue = (ClippedWebServicesConstants) value;
                super.onSetValue(selectedValue);
                constantKey = selectedValue;
            }
        };
    }

    @Override
    public String getGroupName()
    {
        return "Network";
    }
}
