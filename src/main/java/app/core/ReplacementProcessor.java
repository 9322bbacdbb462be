/*
 * Replaces placeholders written as {key} in text, and builds a UI table that shows each
 * placeholder. The only key, contextLevelFilename, becomes the file name of StageManager's current
 * level, or noLevelContext when no level is set.
 */
package app.core;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

import game.stages.StageManager;

import java.util.Arrays;

public final class ReplacementProcessor
{

	static enum replacementKeys
	{
		contextLevelFilename
	}

	public static Table createReplacementTable(Skin skin)
	{
		final Table replTA = new Table(skin);

		// Adds one row per key: a label and a text field preset to the braced key.
		for (replacementKeys s : Arrays.asList(replacementKeys.values()))
		{
			String ks = s.toString();
			replTA.row();
			replTA.add("Replacement ").padRight(5);
			TextField p = new TextField("{" + ks + "}", skin);
			replTA.add(p);
		}
		return replTA;
	}

	public static String replaceKeys(String content)
	{
		// A null input becomes the empty string, so null returns "" and never throws.
		if (content == null)
		{
			content = "";
		}
		if (content.trim().length() == 0)
		{
			return content;
		}

		for (replacementKeys s : Arrays.asList(replacementKeys.values()))
		{
			String ks = s.toString();
			if (s == replacementKeys.contextLevelFilename)
			{
				if (StageManager.getLevel() != null)
				{

					content = content.replace("{" + ks + "}",
							StageManager.getLevel().fileSource.getFilename());
				}
				else
				{
					// Every occurrence is replaced: with no level,
					// "{contextLevelFilename}-{contextLevelFilename}" becomes
					// "noLevelContext-noLevelContext".
					content = content.replace("{" + ks + "}", "noLevelContext");
				}

			}
		}
		
		return content;
	}

}
