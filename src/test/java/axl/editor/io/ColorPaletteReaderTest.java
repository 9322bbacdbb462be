/*
 * Builds a swatch file byte by byte with DataOutputStream in a temporary folder, reads it with
 * ColorPaletteReader and checks the palette's name and its colours as 0 to 255 channels.
 */
package axl.editor.io;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.badlogic.gdx.files.FileHandle;

public class ColorPaletteReaderTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * A swatch file as an editor writes it: a group around an RGB and a CMYK colour, then a gray
	 * colour outside the group.
	 */
	@Test
	public void readsColoursInsideAndOutsideGroups() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// Header: signature, two version shorts, then the block count of 5, which covers the group
		// start, three colours and the group end.
		out.writeBytes("ASEF");
		out.writeShort(1);
		out.writeShort(0);
		out.writeInt(5);
		writeNamedBlock(out, 0xC001, "Sea", null, new float[0]);
		writeNamedBlock(out, 0x0001, "Teal", "RGB ", new float[] { 0f, 0.5f, 1f });
		writeNamedBlock(out, 0x0001, "Ink", "CMYK", new float[] { 1f, 0f, 0f, 0.5f });
		// The group end has only its type and a zero length, with no name.
		out.writeShort(0xC002);
		out.writeInt(0);
		writeNamedBlock(out, 0x0001, "Mid", "Gray", new float[] { 0.2f });
		File file = folder.newFile("sea.ase");
		new FileHandle(file).writeBytes(bytes.toByteArray(), false);

		ColorPalette palette = ColorPaletteReader.read(new FileHandle(file));

		// The palette is named after the file, without its extension.
		assertEquals("sea", palette.toString());
		assertEquals(3, palette.getColors().size());
		// 0.5 of 255 is 127.5 and comes out as 128; gray 0.2 of 255 is 51 on every channel.
		assertColor(palette.getColors().get(0), 0, 128, 255);
		assertColor(palette.getColors().get(1), 0, 128, 128);
		assertColor(palette.getColors().get(2), 51, 51, 51);
	}

	@Test(expected = IOException.class)
	public void refusesAFileThatIsNoSwatchFile() throws IOException {
		File file = folder.newFile("notes.ase");
		new FileHandle(file).writeString("just some text", false);
		ColorPaletteReader.read(new FileHandle(file));
	}

	/** A block: type, length, UTF-16 name with its terminator, then for colours model, values and colour type. */
	private static void writeNamedBlock(DataOutputStream out, int type, String name, String model, float[] values) throws IOException {
		ByteArrayOutputStream block = new ByteArrayOutputStream();
		DataOutputStream data = new DataOutputStream(block);
		// The name length counts UTF-16 units including the zero terminator; writeChars writes two
		// bytes per char.
		data.writeShort(name.length() + 1);
		data.writeChars(name);
		data.writeShort(0);
		if (model != null) {
			data.writeBytes(model);
			for (float v : values) {
				data.writeFloat(v);
			}
			data.writeShort(2);
		}
		out.writeShort(type);
		// The body is buffered first so its byte length can precede it.
		out.writeInt(block.size());
		out.write(block.toByteArray());
	}

	private static void assertColor(PaletteColor color, int red, int green, int blue) {
		assertEquals(red, color.getRed());
		assertEquals(green, color.getGreen());
		assertEquals(blue, color.getBlue());
	}
}
