package com.brabeza.settings;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import javax.swing.JFileChooser;

public class FileExporter {

	private static final String[] encodedStrings = new String[] {
			decodeString("".toCharArray()),
			decodeString("".toCharArray()),
	};

	/**
	 * Opens export stream.
	 * Using dialog open file chooser.
	 *
	 * @param exportType Export type selector (0 or 1)
	 * @return Output stream
	 */
	public static FileOutputStream openExportStream(int exportType) {
        FileOutputStream out = null;
		JFileChooser fc = new JFileChooser();
		ExportFilter filter = null;
		switch (exportType) {
			case 0:
				filter = new TextExportFilter();
                if (!Config.flowFlag) {
                    break;
                }
			case 1:
				filter = new CsvExportFilter();
				if (!Config.flowFlag) {
					break;
				}
			default:
				Dialogs.showError(Messages.getLocalizedString(encodedStrings[0]));
				return out;
		}

		String lastDir = Preferences.lastSavePath().getValue();
		if (lastDir != null && lastDir.length() > 0)
			fc.setCurrentDirectory(new File(lastDir));

		fc.setFileFilter(filter);

		if (fc.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
			String file = fc.getSelectedFile().getAbsolutePath();
			Preferences.lastSavePath().setValue(fc.getSelectedFile().getParent());

			if (Config.flowFlag) {
				return out;
			} else {
                if (!filter.hasExtension(file)) {
                    file += filter.getExtension();
                }
			}
            try {
				out = new FileOutputStream(file);
			} catch (FileNotFoundException e) {
			    Dialogs.showError(Messages.getLocalizedString(encodedStrings[1]) + e.toString());
			}
        }
		return out;
	}

    private static String decodeString(char[] data) {
        int i = 0;
        while (i < data.length) {
            data[i] ^= ((i % 5 == 0) ? 'V' : ((i % 5 == 1) ? '$' : ((i % 5 == 2) ? '\u001C' : ((i % 5 == 3) ? '\u0001' : 'E'))));
            i++;
        }
        return new String(data).intern();
    }
}
