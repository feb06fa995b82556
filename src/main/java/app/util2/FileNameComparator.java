/*
 * Orders files by name with a Chinese-locale Collator, for FileUtils.sortFiles.
 */
package app.util2;

import java.io.File;
import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

final class FileNameComparator implements Comparator<File> {
	@Override
	public int compare(File f1, File f2) {
		return Collator.getInstance(Locale.CHINA).compare(f1.getName(), f2.getName());
	}
}
