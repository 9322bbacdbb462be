package axl.editor.io;

import com.badlogic.gdx.files.FileHandle;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads an Adobe Swatch Exchange (.ase) file: "ASEF", version, block count, then blocks (type,
 * length, data), big-endian. Colour blocks hold a UTF-16 name, a colour model and its float
 * values; RGB, CMYK and Gray colours are kept, other blocks (groups, LAB) are skipped. The palette
 * is named after the file.
 */
public final class ColorPaletteReader {

	private static final int COLOR_ENTRY = 0x0001;

	public static ColorPalette read(FileHandle file) throws IOException {
		List<PaletteColor> colors = new ArrayList<PaletteColor>();
		DataInputStream in = new DataInputStream(file.read(4096));
		try {
			byte[] signature = new byte[4];
			in.readFully(signature);
			if (!"ASEF".equals(new String(signature, "US-ASCII"))) {
				throw new IOException("not an .ase file: " + file);
			}
			in.readInt(); // version, 1.0
			int blocks = in.readInt();
			for (int b = 0; b < blocks; b++) {
				int type = in.readUnsignedShort();
				int length = in.readInt();
				if (type != COLOR_ENTRY) {
					// Skips the whole block body by its declared length, for example the group
					// blocks.
					in.readFully(new byte[length]);
					continue;
				}
				int nameLength = in.readUnsignedShort();
				in.readFully(new byte[nameLength * 2]);
				byte[] model = new byte[4];
				in.readFully(model);
				String colorModel = new String(model, "US-ASCII");
				// Float bytes are the block length minus the name length field, the UTF-16 name,
				// the model and the trailing colour type. For example, length 34 with a 5-char
				// name gives 34-2-10-4-2 = 16 bytes, or 4 floats.
				int values = length - 2 - nameLength * 2 - 4 - 2;
				float[] v = new float[values / 4];
				for (int i = 0; i < v.length; i++) {
					v[i] = in.readFloat();
				}
				in.readUnsignedShort(); // colour type: global, spot or normal
				if (colorModel.equals("RGB ")) {
					colors.add(new PaletteColor(channel(v[0]), channel(v[1]), channel(v[2])));
				} else if (colorModel.equals("CMYK")) {
					// CMYK to RGB multiplies (1-c) by (1-k): c 0.2 and k 0.5 give 0.4, stored as
					// 102.
					float k = 1 - v[3];
					colors.add(new PaletteColor(channel((1 - v[0]) * k), channel((1 - v[1]) * k), channel((1 - v[2]) * k)));
				} else if (colorModel.equals("Gray")) {
					colors.add(new PaletteColor(channel(v[0]), channel(v[0]), channel(v[0])));
				}
			}
		} finally {
			in.close();
		}
		return new ColorPalette(file.nameWithoutExtension(), colors);
	}

	private static int channel(float value) {
		return Math.round(value * 255);
	}
}
