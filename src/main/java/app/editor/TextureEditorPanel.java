/*
 * Builds a scene2d file browser whose layout depends on the file type it was given. Each build
 * lists files from the provider, adds the automatic entry and sorts by the shared sort order. It
 * then adds a filter bar (refresh, owner, sort, search) and a header, then one row per file, or a
 * grid of preview cells for textures, all inside a scroll pane. Search text, sort order and owner
 * filter are static, so they carry over between rebuilds and between panels. Every control that
 * changes them writes the static field and calls reload, which tears everything down and rebuilds
 * it. A chosen file is handed back through the provider's onFileChosen.
 */
package app.editor;

import app.core.ClippedApplication;
import app.core.GameApplication;
import app.core.ProjectManager;
import axl.editor.io.DefinitionProject;
import axl.editor.io.MaterialDefinition;
import axl.enums.CLIPSORT;
import game.stages.StageEditor;
import app.utils.PolygonUtils;

import app.ads.FileListProvider;
import app.ads.FileProvider;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.gdx.extension.ui.list.AdvancedList;
import com.gdx.extension.ui.list.ListRow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Owns the preview and icon textures it creates, so whoever discards the panel must call dispose
 * to free them.
 */
public final class TextureEditorPanel extends FormTable implements Disposable
{
    /**
     * Kept so reload can create every widget again with the same skin on each rebuild.
     */
    private Skin skin;
    public final float cellPadding = 4f;

    /**
     * Every texture created during a build is added here so dispose can free it; reload empties it
     * before building again.
     */
    public Array<Texture> textures = new Array<Texture>();
    private TextField searchField;
    /**
     * Selects the header columns, the per-file row layout and the size of the scroll pane.
     */
    private ClippedFileType fileType;
    /**
     * Supplies the file listing on each reload and receives the file the user picks through
     * onFileChosen.
     */
    private FileListProvider fileSelectListener;
    /**
     * Updated on every keystroke in the search field; it is static, so a rebuilt or new panel
     * starts with the last search.
     */
    public static String searchText = "";
    public static CLIPSORT sortOrder = CLIPSORT.LAST_MODIFIED_A_Z;
    /**
     * Null means not chosen yet, and the first reload fills it with the current user's name; the
     * value "*" lets scene rows of every owner through.
     */
    public static String ownerFilter = null;



    /**
     * Takes the part of the name before the first dash, or null when there is no dash, e.g.
     * "team-map.json" gives "team" and "map.json" gives null.
     */
    private static String ownerOf(String name)
    {
        return (name.contains("-") ? name.substring(0, name.indexOf("-")) : null);
    }

    /**
     * Rebuilt on each reload with "*" always first, so the owner box is never empty and always has
     * a selection.
     */
    Array<String> owners = new Array<String>();

    /**
     * Builds the whole panel at once, so the provider must be able to list files by the time the
     * constructor runs.
     */
    public TextureEditorPanel(Skin skin, FileListProvider fs, ClippedFileType filetype)
    {
        super(skin);
        this.skin = skin;
        this.fileSelectListener = fs;
        this.fileType = filetype;

        reload();
    }

    /**
     * Rebuilds the panel from scratch; the unchecked warning comes from the raw SelectBox types
     * used below.
     */
    @SuppressWarnings("unchecked")
    private void reload()
    {
        // Widgets go first, then the textures of the last build are freed, before any new icons or
        // previews are loaded.
        clearChildren();
        dispose();
        FileHandle[] listed = fileSelectListener.listFiles();

        if (ProjectManager.currentProject != null && fileType == ClippedFileType.textures)
        {
            FileHandle tempDir = EditorState.tempDir;
        }

        // Copies the listing into a list, sorts it with a comparator built from the current sort
        // order, then writes it back into the array in that order.
        ArrayList<FileHandle> sortedFiles = new ArrayList<FileHandle>();
        for (int i = 0; i < listed.length; i++)
        {
            sortedFiles.add(listed[i]);
        }
        Collections.sort(sortedFiles, new FileComparator(sortOrder));

        for (int i = 0; i < listed.length; i++)
        {
            listed[i] = sortedFiles.get(i);
        }

        // now enable "let automatic" option on the top.
        FileHandle[] filesWithAutomatic = new FileHandle[listed.length + 1];
        // The array has one extra slot: the automatic entry goes into index 0 and the sorted files
        // fill indices 1 onward.
        filesWithAutomatic[0] = EditorState.automaticFile;
        final FileHandle[] files = filesWithAutomatic;
        for (int i = 0; i < sortedFiles.size(); i++)
        {
            files[i + 1] = sortedFiles.get(i);
        }


        // The list is refilled with all entries, automatic one included, and sorted again, so the
        // automatic entry ends wherever the comparator puts it.
        sortedFiles.clear();


        for (int i = 0; i < files.length; i++)
        {
            sortedFiles.add(files[i]);
        }
        Collections.sort(sortedFiles, new FileComparator(sortOrder));
        for (int i = 0; i < files.length; i++)
        {
            files[i] = sortedFiles.get(i);
        }


        // One row per file, filtered or not; rows[i] is assigned after the switch in every case,
        // so skipped files leave an empty row.
        ListRow[] rows;
        rows = new ListRow[files.length];

        // Collects each distinct owner prefix from the full file names; contains with false
        // compares by equals, not by identity.
        owners.clear();
        owners.add("*");
        String fileOwner = null;
        for (int i = 0; i < files.length; i++)
        {
            fileOwner = ownerOf(files[i].name());
            if (fileOwner != null && owners.contains(fileOwner, false) == false)
            {
                owners.add(fileOwner);
            }
        }

        if (ownerFilter == null)
        {
            // The first build defaults the filter to the logged-in user's name.
            ownerFilter = GameApplication.instance.getScreen().getUser().getName();
        }

        final SelectBox ownerBox = new SelectBox(skin);
        ownerBox.setItems(owners);
        // SelectBox falls back to its first item, "*", when the name is not among the owners, so
        // reading the selection back keeps ownerFilter set to a value in the list.
        ownerBox.setSelected(ownerFilter);
        ownerFilter = (String) ownerBox.getSelected();
        // A new owner choice is stored and the panel is rebuilt, so the scene list is filtered
        // again.
        ownerBox.addListener(new ChangeListener()
        {
            @Override
            public void changed(ChangeEvent event, Actor actor)
            {
                ownerFilter = (String) ownerBox.getSelected();
                reload();
            }
        });

        // Refresh re-reads the owner selection and rebuilds, which also fetches a fresh file
        // listing from the provider.
        final TextButton refreshButton = new TextButton("Refresh", skin);

        Table filterBar = new Table(skin);
        filterBar.defaults().pad(5).padLeft(0);
        filterBar.add(refreshButton);
        filterBar.add(new Label("Owner filter:  ", skin));
        filterBar.add(ownerBox);
        filterBar.add(new Label("Sort", skin));
        final SelectBox sortBox = new SelectBox(skin);
        // Offers every CLIPSORT constant; choosing one stores it statically and rebuilds with the
        // new comparator.
        sortBox.setItems(PolygonUtils.toGdxArray(CLIPSORT.values()));
        sortBox.setSelected(sortOrder);
        sortBox.addListener(new ChangeListener()
        {
            @Override
            public void changed(ChangeEvent event, Actor actor)
            {
                sortOrder = (CLIPSORT) sortBox.getSelected();
                reload();
            }
        });
        filterBar.add(sortBox);
        filterBar.add(new Label("Search", skin));

        searchField = new TextField("", skin);
        searchField.setText(searchText);
        // Each keystroke rebuilds the panel, which makes a new text field; the listener reads the
        // field through the instance member, so focus and the cursor at the end of the text go to
        // the new field.
        searchField.setTextFieldListener(new TextField.TextFieldListener()
        {
            @Override
            public void keyTyped(TextField textField, char c)
            {
                searchText = textField.getText();
                reload();
                StageEditor.instance.setKeyboardFocus(searchField);
                searchField.setCursorPosition(searchText.length());
            }
        });

        // Registered after the owner box exists so the listener can read its current selection.
        refreshButton.addListener(new ChangeListener()
        {
            @Override
            public void changed(ChangeEvent event, Actor actor)
            {
                ownerFilter = (String) ownerBox.getSelected();
                reload();
            }
        });
        filterBar.add(searchField);


        // The filter bar spans five columns, then the header row follows on its own row.
        add(filterBar).colspan(5).left();
        row();
        switch (fileType)
        {
        // Lists every workspace as "key|path", one per path under each settings key, e.g. key
        // "main" with paths "a" and "b" gives "main|a" and "main|b".
        case project: {

            final SelectBox workspaceBox = new SelectBox(skin);
            Array<String> workspaces = new Array<String>();
            for (Map.Entry<String, ArrayList<String>> item : EditorState.settings.dirs.entrySet())
            {
                for (String categoryPath : item.getValue())
                {
                    workspaces.add(item.getKey() + "|" + categoryPath);
                }
            }
            String key = EditorState.workspaceKey;
            workspaceBox.setItems(workspaces);
            workspaceBox.setSelected(key);

            workspaceBox.addListener(new ChangeListener()
            {
                @Override
                public void changed(ChangeEvent event, Actor actor)
                {
                    // Stores the chosen workspace, hides the parent (the cast requires the panel
                    // to sit directly in a Dialog), then rebuilds the main menu.
                    EditorState.setWorkspace((String) workspaceBox.getSelected());

                    ((Dialog) getParent()).hide();
                    StageEditor.instance.mainMenu.buildMenu();
                }
            });

            Label miniTitle = new Label("Select workspace", skin);
            miniTitle.setColor(1f, 1f, 1f, 0.4f);
            miniTitle.setFontScale(1);
            add(miniTitle).align(Align.left).padBottom(10f);
            row().width(800f);
            add(workspaceBox).align(Align.left).width(400f).padBottom(2f);
            row();
            Label current = new Label("Workspace", skin);
            current.setColor(1f, 1f, 1f, 0.4f);
            add(current).align(Align.left).padTop(10f);
            row();
            // Shows the current workspace in yellow under a dimmed caption.
            String name = EditorState.getWorkspace();
            Label l = new Label(name, skin);
            l.setColor(1f, 1f, 0f, 1f);
            add(l).align(Align.left);
        }
        break;

        // Seven header cells that line up with the seven cells each scene row adds: marker, name,
        // extension, owner, a blank size cell, date and the select button.
        case scenes: {
            add(new Label("-", skin)).maxWidth(30f).minWidth(30f).fillX().align(Align.center).pad(cellPadding);
            add(new Label("Name", skin)).minWidth(300f).maxWidth(300f).expandX().align(Align.center).pad(cellPadding);
            add(new Label("Ext", skin)).minWidth(30f).maxWidth(30f).align(Align.center).pad(cellPadding);
            add(new Label("Owner", skin)).minWidth(70f).maxWidth(70f).align(Align.center).pad(cellPadding);
            add(new Label("Size", skin)).minWidth(50f).maxWidth(50f).align(Align.center).pad(cellPadding);
            add(new Label("Date", skin)).minWidth(50f).maxWidth(50f).align(Align.center).pad(cellPadding);
            add(new Label("Opt", skin)).minWidth(30f).maxWidth(30f).align(Align.center).pad(cellPadding);

            break;
        }

        case sfx: {
            add(new Label("-", skin)).maxWidth(30f).minWidth(30f).fillX().align(Align.center).pad(cellPadding);
            add(new Label("Name", skin)).minWidth(300f).maxWidth(300f).expandX().align(Align.center).pad(cellPadding);
            add(new Label("Ext", skin)).minWidth(30f).maxWidth(30f).align(Align.center).pad(cellPadding);
            add(new Label("Size", skin)).minWidth(50f).maxWidth(50f).align(Align.center).pad(cellPadding);
            add(new Label("Date", skin)).minWidth(50f).maxWidth(50f).align(Align.center).pad(cellPadding);
            add(new Label("Opt", skin)).minWidth(30f).maxWidth(30f).align(Align.center).pad(cellPadding);

            break;
        }
        default:
            break;
        }

        row();
        // The same list is sorted once more before the rows are built, so row order follows the
        // chosen sort order.
        sortedFiles.clear();

        for (int i = 0; i < files.length; i++)
        {
            sortedFiles.add(files[i]);
        }
        Collections.sort(sortedFiles, new FileComparator(sortOrder));
        for (int i = 0; i < files.length; i++)
        {
            files[i] = sortedFiles.get(i);
        }

        // Counts cells in the current texture grid row so the grid can wrap.
        int columns = 0;
        // Filled only for textures; the scroll pane shows this grid in place of the row list.
        Table textureCells = new Table(skin);
        for (int i = 0; i < files.length; i++)
        {

            ListRow listRow = new ListRow(skin);

            listRow.setWidth(850f);
            // The owner here comes from the name without extension; it drives the owner column,
            // the prefix stripping and the highlight.
            fileOwner = ownerOf(files[i].nameWithoutExtension());
            switch (fileType)
            {
            // Workspace rows show the name, the path without extension, whether it is a directory,
            // and a Load button.
            case workspace: {
                String name = files[i].name();
                listRow.add(new Label(name, skin)).minWidth(50f).maxWidth(50f).fillX().align(Align.left).pad(cellPadding);

                String path = files[i].pathWithoutExtension();
                listRow.add(new Label(path, skin)).minWidth(300f).maxWidth(300f).expandX().align(Align.left).pad(cellPadding);

                String type = (files[i].isDirectory() ? "dir" : "file");
                listRow.add(new Label(type, skin)).minWidth(30f).maxWidth(30f).align(Align.left).pad(cellPadding);

                TextButton open = new TextButton("Load", skin);
                // Copied into a final local so the listener can look up the file in the final
                // files array when clicked.
                final int fileIndex = i;
                open.addListener(new ChangeListener()
                {
                    @Override
                    public void changed(ChangeEvent event, Actor actor)
                    {
                        fileSelectListener.onFileChosen(files[fileIndex]);
                    }
                });
                listRow.add(open).minWidth(30f).maxWidth(30f).align(Align.left).pad(cellPadding);
                break;
            }
            // Expects each entry to be a folder holding "<folder>.clippedProject", e.g. folder
            // "demo" holds "demo/demo.clippedProject"; a read or parse failure leaves projectFile
            // null.
            case project:

                boolean exists = false;

                Gdx.app.debug("PROJECT", "processing project:" + i + ", " + files[i].child(files[i].nameWithoutExtension()));
                FileHandle p = null;
                DefinitionProject projectFile;
                try
                {
                    p = files[i].child(files[i].nameWithoutExtension().concat(".clippedProject"));
                    exists = p.exists();
                    projectFile = GameApplication.instance.gson.fromJson(p.reader(), DefinitionProject.class);
                }
                catch (Exception e)
                {
                    System.out.println("cant load for preview:" + p.path());
                    projectFile = null;
                }

                // Only folders whose project file exists get cells; if it exists but did not
                // parse, the name falls back to the folder name plus " (error)".
                if (exists)
                {
                    String name = files[i].name() + " (error)";
                    int notif = 0, sub = 0, adunits = 0;
                    Image icon = null;
                    if (projectFile != null)
                    {
                        name = projectFile.projectName;
                        // Loads the store icon from the project's data folder when present; the
                        // texture goes into textures so dispose frees it.
                        FileHandle fhandle = ProjectManager.getProjectDataFile(ClippedFileType._assetInjector, projectFile.projectID).child("publication").child("GooglePlayStore").child("icon").child("icon512x512.png");
                        if (fhandle.exists())
                        {
                            Texture iconTexture = new Texture(fhandle);
                            textures.add(iconTexture);
                            icon = new Image(iconTexture);
                        }

                        try
                        {
                            // Counts the groups under "notifications" as notif and the items
                            // across all groups as sub, e.g. groups of 3 and 1 items give 2 and 4.
                            fhandle = ProjectManager.getProjectDataFile(ClippedFileType._assetInjector, projectFile.projectID).child("notification.json");

                            if (fhandle.exists() == true)
                            {
                                JsonReader jr = new JsonReader();
                                JsonValue jv = jr.parse(fhandle);

                                JsonValue list = jv.get("notifications");

                                // errors while counting are ignored, only read errors are reported
                                try
                                {
                                    // Counters restart here; if iterating throws, the counts
                                    // reached so far stay and nothing is reported.
                                    notif = 0;
                                    sub = 0;
                                    for (JsonValue notifGroup : list)
                                    {
                                        System.out.println(notifGroup.name);
                                        for (JsonValue notifItem : notifGroup)
                                        {
                                            System.out.println("--" + notifItem.getString("id"));
                                            sub++;
                                        }
                                        notif++;
                                    }
                                }
                                catch (Exception e)
                                {
                                }
                            }
                        }
                        catch (Exception s)
                        {
                            s.printStackTrace();
                        }
                        // The ad unit count is the size of what loadAdUnits returns for this
                        // project's data folder.
                        adunits = ProjectManager.loadAdUnits(ProjectManager.getProjectDataFile(ClippedFileType._assetInjector, projectFile.projectID)).size;

                    }

                    // A 32 by 32 slot always holds either the icon or an "n/a" label, so the
                    // columns line up across rows.
                    if (icon != null)
                    {
                        listRow.add(icon).width(32f).height(32f).pad(4f);
                    }
                    else
                    {
                        listRow.add(new Label("n/a", skin)).width(32f).height(32f).pad(4f);
                    }

                    // A zero count gets a red color tag prefixed to its text.
                    String color = "";
                    if (notif == 0) color = "[RED]";


                    Label lnotifcount = new Label(color + notif + " notifications\n" + sub + " subitems", skin);

                    color = "";
                    if (adunits == 0) color = "[RED]";
                    Label ladcount = new Label(color + adunits + " ad Units", skin);
                    listRow.add(new Label(name, skin)).minWidth(150f).maxWidth(150f).fillX().align(Align.left).pad(cellPadding);
                    // The version reads "ver 1.0." followed by currentProjectVersion, or is empty
                    // when the project did not parse.
                    String version = (projectFile != null ? "ver 1.0." + projectFile.versionInfo.currentProjectVersion : "");
                    listRow.add(new Label(version, skin)).pad(cellPadding);
                    listRow.add(lnotifcount).pad(cellPadding);
                    listRow.add(ladcount).pad(cellPadding);
                    listRow.add(new Label(files[i].path(), skin)).minWidth(300f).maxWidth(300f).expandX().align(Align.left).pad(cellPadding);
                    String type = (files[i].isDirectory() ? "dir" : "file");
                    listRow.add(new Label(type, skin)).minWidth(30f).maxWidth(30f).align(Align.left).pad(cellPadding);

                    final DefinitionProject rowProject = projectFile;
                    final int projectIndex = i;
                    // Owner users get Unlock, Open and Lock buttons; Unlock and Lock do nothing
                    // when the project did not parse.
                    if (ClippedApplication.instance.getScreen().getUser().isOwner())
                    {
                        TextButton unlock = new TextButton("Unlock", skin);
                        unlock.setColor(1f, 0f, 0f, 1f);
                        unlock.pad(3f);
                        unlock.addListener(new ChangeListener()
                        {
                            @Override
                            public void changed(ChangeEvent event, Actor actor)
                            {
                                if (rowProject != null)
                                    rowProject.unlock(files[projectIndex]);
                            }

                        });
                        listRow.add(unlock).minWidth(40f).maxWidth(40f).align(Align.left).pad(4f);
                        TextButton open = new TextButton("Open", skin);
                        open.setColor(0f, 1f, 0f, 1f);
                        open.pad(3f);
                        open.addListener(new ChangeListener()
                        {
                            @Override
                            public void changed(ChangeEvent event, Actor actor)
                            {
                                fileSelectListener.onFileChosen(files[projectIndex]);
                            }

                        });
                        listRow.add(open).minWidth(40f).maxWidth(40f).align(Align.left).pad(cellPadding);


                        TextButton lock = new TextButton("[BLACK]Lock", skin);
                        lock.setColor(0f, 1f, 0f, 1f);
                        lock.pad(3f);
                        lock.addListener(new ChangeListener()
                        {
                            @Override
                            public void changed(ChangeEvent event, Actor actor)
                            {
                                if (rowProject != null)
                                    rowProject.lock(files[projectIndex]);
                            }

                        });
                        listRow.add(lock).minWidth(40f).maxWidth(40f).align(Align.left).pad(cellPadding);
                    }
                    // A Load button appears only for a parsed, unlocked project; an unparsed
                    // project also shows the "Locked" label.
                    if (projectFile != null && projectFile.isLocked() == false)
                    {
                        TextButton open = new TextButton("Load", skin);
                        open.pad(3f);
                        open.pack();
                        open.addListener(new ChangeListener()
                        {
                            @Override
                            public void changed(ChangeEvent event, Actor actor)
                            {
                                System.out.println("file chood , one change event, something is wrong!!! ");
                                fileSelectListener.onFileChosen(files[projectIndex]);
                            }
                        });
                        listRow.add(open).minWidth(40f).maxWidth(40f).align(Align.left).pad(cellPadding);
                    }
                    else
                    {
                        listRow.add(new Label("[ORANGE]Locked", skin)).minWidth(40f).maxWidth(40f).align(Align.left).pad(cellPadding);
                    }

                }

                break;

            // Each texture gets a grid cell with a preview, a short name, its size and a select
            // button, plus a list row that this pane does not show.
            case textures:
                try
                {
                    String size = PolygonUtils.formatBytes(files[i].length());

                    FileProvider provider = GameApplication.instance.getScreen().getAssets();
                    FileHandle tempDir = EditorState.tempDir;
                    // A missing file is previewed with whatever file the asset provider returns;
                    // either way the texture is tracked for dispose.
                    FileHandle previewImageFile = files[i].exists() ? files[i] : provider.getFile();
                    Texture texture = new Texture(previewImageFile);
                    MaterialDefinition found = DefinitionProject.findMaterialByTextureName(files[i]);

                    textures.add(texture);

                    Table base = new Table(skin);

                    final Image textureImage = new Image(texture)
                        {
                        };

                    base.add(textureImage);

                    Table cell = new Table(skin)
                    {
                        @Override
                        public void draw(Batch batch, float alpha)
                        {
                            super.draw(batch, alpha);
                        }

                        @Override
                        public Actor hit(float x, float y, boolean touchable)
                        {
                            return super.hit(x, y, touchable);
                        }


                    };

                    // Removes the "owner-" prefix from the displayed name.
                    String shortName = files[i].nameWithoutExtension().replaceAll(fileOwner + "-", "");

                    // Names longer than 15 characters are cut, e.g. a 20-character name shows its
                    // first 15 characters followed by "..." and a line break.
                    if (shortName.length() > 15)
                    {
                        shortName = shortName.substring(0, 15) + "...\n" + shortName.substring(10, 10);
                    }

                    Label text = new Label(shortName, skin);

                    cell.add(base).minSize(64, 64);
                    cell.row();
                    cell.add(text).align(Align.left);
                    cell.row();
                    // Table.add with a string creates a label for the formatted size.
                    cell.add(size).align(Align.left);

                    TextButton selectButton = new TextButton("select", skin);
                    cell.row();
                    cell.add(selectButton).fill();
                    // red marks textures that no material uses
                    if (found == null)
                    {
                        selectButton.setColor(1f, 0f, 0f, 1f);
                    }
                    else
                    {
                        selectButton.setColor(.5f, .5f, .5f, 1f);
                    }
                    // Cells are 64 units wide with 20 units of padding around each.
                    textureCells.add(cell).width(64f).pad(20f);

                    // The file is stored on the image so the select listener reads it back at
                    // click time.
                    textureImage.setUserObject(files[i]);
                    selectButton.addListener(new ChangeListener()
                    {
                        @Override
                        public void changed(ChangeEvent event, Actor actor)
                        {
                            fileSelectListener.onFileChosen((FileHandle) textureImage.getUserObject());
                        }
                    });
                    // Hovering the preview drops it to half opacity; leaving restores it.
                    textureImage.addListener(new InputListener()
                    {
                        @Override
                        public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor)
                        {
                            super.enter(event, x, y, pointer, fromActor);
                            textureImage.setColor(1f, 1f, 1f, .5f);
                        }

                        @Override
                        public void exit(InputEvent event, float x, float y, int pointer, Actor toActor)
                        {
                            super.exit(event, x, y, pointer, toActor);
                            textureImage.setColor(1f, 1f, 1f, 1f);
                        }

                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
                        {
                            return super.touchDown(event, x, y, pointer, button);
                        }
                    });

                    // The counter passes 8 on the ninth cell, which starts a new grid row, so each
                    // row holds nine textures.
                    columns++;
                    if (columns > 8)
                    {
                        columns = 0;
                        textureCells.row();
                        columns = 0;
                    }

                    String name = files[i].nameWithoutExtension();
                    listRow.add(new Label(name, skin)).minWidth(300f).maxWidth(300f).expandX().align(Align.left).pad(cellPadding);

                    String ext = files[i].extension();
                    listRow.add(new Label(ext, skin)).minWidth(30f).maxWidth(30f).align(Align.left).pad(cellPadding);
                    listRow.add(new Label(size, skin)).minWidth(50f).maxWidth(50f).align(Align.right).pad(cellPadding);

                    TextButton open = new TextButton("Load", skin);
                    final int fileIndex = i;
                    open.addListener(new ChangeListener()
                    {
                        @Override
                        public void changed(ChangeEvent event, Actor actor)
                        {
                            fileSelectListener.onFileChosen(files[fileIndex]);
                        }
                    });
                    listRow.add(open).minWidth(30f).maxWidth(30f).align(Align.left).padRight(20.0f);
                }
                catch (Exception e)
                {

                }

                break;
            // Music rows show a blank lead cell, name, extension, size and a Load button.
            case mfx:
            try
            {
                String size = PolygonUtils.formatBytes(files[i].length());

                listRow.add(new Label("", skin)).size(30f).fillX().align(Align.left).pad(cellPadding);

                String name = files[i].nameWithoutExtension();
                listRow.add(new Label(name, skin)).minWidth(300f).maxWidth(300f).expandX().align(Align.left).pad(cellPadding);

                String ext = files[i].extension();
                listRow.add(new Label(ext, skin)).minWidth(30f).maxWidth(30f).align(Align.left).pad(cellPadding);

                listRow.add(new Label(size, skin)).minWidth(50f).maxWidth(50f).align(Align.right).pad(cellPadding);

                TextButton open = new TextButton("Load", skin);
                final int fileIndex = i;
                open.addListener(new ChangeListener()
                {
                    @Override
                    public void changed(ChangeEvent event, Actor actor)
                    {
                        fileSelectListener.onFileChosen(files[fileIndex]);
                    }
                });
                listRow.add(open).minWidth(30f).maxWidth(30f).align(Align.left).padRight(20.0f);
            }
            catch (Exception e)
            {

            }

            break;
            // Sound rows use the same layout as music rows.
            case sfx:
                try
                {
                    String size = PolygonUtils.formatBytes(files[i].length());

                    listRow.add(new Label("", skin)).size(30f).fillX().align(Align.left).pad(cellPadding);

                    String name = files[i].nameWithoutExtension();
                    listRow.add(new Label(name, skin)).minWidth(300f).maxWidth(300f).expandX().align(Align.left).pad(cellPadding);

                    String ext = files[i].extension();
                    listRow.add(new Label(ext, skin)).minWidth(30f).maxWidth(30f).align(Align.left).pad(cellPadding);

                    listRow.add(new Label(size, skin)).minWidth(50f).maxWidth(50f).align(Align.right).pad(cellPadding);

                    TextButton open = new TextButton("Load", skin);
                    final int fileIndex = i;
                    open.addListener(new ChangeListener()
                    {
                        @Override
                        public void changed(ChangeEvent event, Actor actor)
                        {
                            fileSelectListener.onFileChosen(files[fileIndex]);
                        }
                    });
                    listRow.add(open).minWidth(30f).maxWidth(30f).align(Align.left).padRight(20.0f);
                }
                catch (Exception e)
                {

                }

                break;
            // Only the automatic entry and names containing ".json" are listed; other files leave
            // an empty row.
            case scenes:
                if ((files[i].name().equalsIgnoreCase(EditorState.automaticFile.name()) == true ||
                     files[i].name().contains(".json") == true) == false)
                    break;
                // With "*" any owner passes; otherwise the owner prefix must match ignoring case,
                // and files with no prefix give null, so they show only under "*".
                if (ownerFilter.equalsIgnoreCase("*") == true ||
                    ownerFilter.equalsIgnoreCase(ownerOf(files[i].name())) == true)
                {
                    // A blank search shows all; otherwise the name without extension must contain
                    // the search text, both lowercased, e.g. "Map" matches "team-MapOne".
                    if (searchField.getText().trim().length() > 0 && !files[i].nameWithoutExtension().toLowerCase(Locale.US).contains(searchField.getText().toLowerCase(Locale.US)))
                    {
                        break;
                    }

                    try
                    {
                        String size = PolygonUtils.formatBytes(files[i].length());

                        listRow.add(new Label("-", skin)).size(30f).fillX().align(Align.left).pad(cellPadding);

                        String name2 = files[i].nameWithoutExtension();
                        listRow.add(new Label(name2, skin)).minWidth(300f).maxWidth(300f).expandX().align(Align.left).pad(cellPadding);

                        String ext = files[i].extension();
                        listRow.add(new Label(ext, skin)).minWidth(30f).maxWidth(30f).align(Align.left).pad(cellPadding);

                        listRow.add(new Label("[" + fileOwner + "]", skin)).minWidth(70f).maxWidth(70f).expandX().align(Align.left).pad(cellPadding);
                        // Blank cell in the Size column of the header.
                        listRow.add(new Label("", skin)).minWidth(50f).maxWidth(50f).align(Align.right).pad(cellPadding);

                        TextButton select = new TextButton("select", skin);
                        final int fileIndex = i;
                        select.addListener(new ChangeListener()
                        {
                            @Override
                            public void changed(ChangeEvent event, Actor actor)
                            {
                                fileSelectListener.onFileChosen(files[fileIndex]);
                            }
                        });
                        // Last-modified time is shown as "yyyy-MM-dd HH:mm" in the default locale.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
                        long lastModified = files[fileIndex].lastModified();
                        String dateString = "" + (simpleDateFormat.format(new Date(lastModified)));

                        listRow.add(new Label(dateString, skin)).minWidth(70f).maxWidth(70f).expandX().align(Align.left).pad(cellPadding);
                        listRow.add(select).minWidth(30f).maxWidth(30f).align(Align.left).pad(3.0f).padRight(25.0f);
                    }
                    catch (Exception e)
                    {

                    }
                }

                break;
            default:

                break;
            }

            // highlight rows of the selected owner or of the current user
            if (((String) ownerBox.getSelected()).equalsIgnoreCase(fileOwner) ||
                fileOwner != null && fileOwner.equalsIgnoreCase(GameApplication.instance.getScreen().getUser().getName()) == true)
            {
                for (Actor a : listRow.getChildren())
                {
                    a.setColor(.7f, 1f, .7f, 1f);
                }
            }
            rows[i] = listRow;
        }

        // The row list is built for every type, but for textures the pane below shows the grid.
        AdvancedList<ListRow> testList = new AdvancedList<ListRow>(rows);
        ScrollPane pane = new ScrollPane(testList, skin);
        if (fileType == ClippedFileType.textures) pane = new ScrollPane(textureCells, skin);
        pane.setFadeScrollBars(false);
        // Horizontal scrolling is turned off and vertical scrolling is kept.
        pane.setScrollingDisabled(true, false);
        // Pane size depends on the type; the texture grid takes 70% of the screen width.
        switch (fileType)
        {
        case textures:
            add(pane).minHeight(400f).maxHeight(800f).width(Gdx.graphics.getWidth() * .7f).colspan(8).pad(0f);
            break;
        case sfx:
            add(pane).minHeight(600f).maxHeight(600f).colspan(8).pad(0f);
            break;
        case scenes:
            add(pane).minHeight(600f).maxHeight(600f).colspan(8).pad(0f).width(800f);
            break;
        case project:
            add(pane).minHeight(600f).maxHeight(600f).colspan(8).pad(0f).width(1000f);
            break;
        default:
            add(pane).minHeight(300).maxHeight(300).pad(7f);
            break;
        }

        row();

        // Sizes the panel to its preferred size after the rebuild.
        pack();

    }

    /**
     * Called by reload before each rebuild as well as by the owner; clearing the array keeps a
     * later call from freeing the same textures twice.
     */
    @Override
    public void dispose()
    {
        for (Texture t : textures)
        {
            t.dispose();
        }
        textures.clear();
    }
}
