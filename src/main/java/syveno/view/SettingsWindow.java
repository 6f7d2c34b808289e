/*
 * A small settings dialog. It shows difficulty, save reset, music and sound-effect controls in a
 * two-column grid, and each control writes straight into the shared Settings object.
 */
package syveno.view;

import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import syveno.model.Settings;
import syveno.soundEffect.MIDISoundBackground;

public class SettingsWindow extends JFrame {

    private static final long serialVersionUID = 1L;

    private static final String SAVEPATH = "save";

    public SettingsWindow() {
        this.setBounds(new Rectangle(0, 0, 300, 250));
        this.setLocationRelativeTo(null);
        this.setResizable(false);
        JPanel panel = new JPanel();
        // The 60-pixel top and bottom insets keep the four rows in the middle of the fixed 300x250
        // window.
        panel.setBorder(new EmptyBorder(60, 10, 60, 10));
        // Zero rows means any number of rows in two columns, so each label pairs with the next
        // control in the order they are added.
        GridLayout grid = new GridLayout(0, 2);
        grid.setHgap(4);
        grid.setVgap(10);
        panel.setLayout(grid);

        JLabel difficultyLabel = new JLabel("Difficulty Level:", SwingConstants.RIGHT);
        panel.add(difficultyLabel);

        // The combo index is the stored difficulty value: 0 Easy, 1 Normal, 2 Hard.
        JComboBox<String> difficultyBox = new JComboBox<>(new String[] { "Easy", "Normal", "Hard" });
        ActionListener difficultyListener = new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                Settings.getSetting().setDiff(difficultyBox.getSelectedIndex());
            }
        };
        difficultyBox.addActionListener(difficultyListener);
        // The listener is attached first, so selecting the stored index may write that same value
        // back to Settings. An index outside 0 to 2 makes setSelectedIndex throw.
        difficultyBox.setSelectedIndex(Settings.getSetting().getDiff());
        panel.add(difficultyBox);

        JLabel resetLabel = new JLabel("Game and Saves:", SwingConstants.RIGHT);
        panel.add(resetLabel);

        JButton resetButton = new JButton("Reset");
        ActionListener resetListener = new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent arg0) {
                // The path is relative to the working directory.
                File dir = new File(SAVEPATH);
                File[] files = dir.listFiles();
                // listFiles returns null when the save directory does not exist
                if (files == null) {
                    return;
                }
                // Only entries directly inside the save directory are deleted; the directory
                // itself is kept.
                for (File f : files) {
                    try {
                        f.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        resetButton.addActionListener(resetListener);
        panel.add(resetButton);

        JLabel musicLabel = new JLabel("Music:", SwingConstants.RIGHT);
        panel.add(musicLabel);
        JCheckBox musicBox = new JCheckBox();
        musicBox.setSelected(Settings.getSetting().isSound());
        panel.add(musicBox);

        ActionListener musicListener = new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // The music is stopped whether it is switched on or off; it starts again only when
                // MIDISoundBackground.play is next called, which checks this setting.
                Settings.getSetting().setSound(musicBox.isSelected());
                MIDISoundBackground.stop();
            }

        };
        musicBox.addActionListener(musicListener);

        JLabel effectLabel = new JLabel("Sound effect:", SwingConstants.RIGHT);
        panel.add(effectLabel);
        JCheckBox effectBox = new JCheckBox();
        effectBox.setSelected(Settings.getSetting().isEffect());
        panel.add(effectBox);

        ActionListener effectListener = new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // soundEffect.play reads this flag on every call, so the change applies to the
                // next effect played.
                Settings.getSetting().setEffect(effectBox.isSelected());
            }

        };
        effectBox.addActionListener(effectListener);
        this.getContentPane().add(panel);
    }
}
