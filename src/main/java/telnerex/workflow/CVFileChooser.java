package telnerex.workflow;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * File chooser for the files of one extension: it lists only those, adds the extension to a
 * name typed without it, and asks before a file that is saved over replaces an existing one.
 */
public class CVFileChooser extends JFileChooser {
    private final String extension;

    /**
     * @param extension the extension of the files, without the dot (e.g. "xml")
     */
    public CVFileChooser(String extension) {
        this.extension = extension;
        setFileFilter(new FileNameExtensionFilter("*." + extension, extension));
    }

    @Override
    public void approveSelection() {
        File file = getSelectedFile();
        if (!file.getName().toLowerCase().endsWith("." + extension.toLowerCase())) {
            file = new File(file.getPath() + "." + extension);
            setSelectedFile(file);
        }
        if (getDialogType() == SAVE_DIALOG && file.exists()
                && JOptionPane.showConfirmDialog(this, String.format(WorkflowStringBank.Replace_File.getI18n(), file.getName()),
                        WorkflowStringBank.Ovewrite_file.getI18n(), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
            return;
        }
        super.approveSelection();
    }
}
