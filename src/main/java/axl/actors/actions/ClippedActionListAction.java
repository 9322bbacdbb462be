/*
 * Groups a nested list of actions under one entry. act does nothing and finishes at once. The
 * nested actions in localList appear in the editor tree as child nodes under this action's node,
 * each node built by that action's own getNode.
 */
package axl.actors.actions;

import axl.actors.SceneActor;
import axl.actors.definition.MorphableActor;
import axl.editor.io.DefinitionActionsList;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Tree;

public class ClippedActionListAction extends ClippedAction
{
    public DefinitionActionsList localList = new DefinitionActionsList();


    public ClippedActionListAction()
    {
    }

    @Override
    public boolean act(float delta)
    {
        return true;
    }

    @Override
    public void createUI(Table t, Skin skin, SceneActor owner, MorphableActor definition)
    {
        super.createUI(t, skin, owner, definition);
    }

    @Override
    public String getGroupName()
    {
        return "Actor";
    }

    @Override
    public Tree.Node getNode(Skin skin)
    {
        Tree.Node node = super.getNode(skin);

        // The node's value is set to this action, and each nested action's node is then added
        // under it in list order.
        node.setValue(this);

        for (ClippedAction localAction : localList.getActions())
        {
            node.add(localAction.getNode(skin));

        }

        return node;
    }

    @Override
    public String toString()
    {
        // The label shows the nested list's run mode in brackets after the base text.
        return super.toString() + " [" + localList.run_mode + "]";
    }
}
