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
        panel.setBorder(new EmptyBorder(60, 10, 60, 10));
        // Zero rows with two columns: each label and its control form one row, in the order they
        // are added.
        GridLayout grid = new GridLayout(0, 2);
        grid.setHgap(4);
        grid.setVgap(10);
        panel.setLayout(grid);

        JLabel opt1 = new JLabel("Difficulty Level:", SwingConstants.RIGHT);
        panel.add(opt1);

        JComboBox<String> btn1 = new JComboBox<>(new String[] { "Easy", "Normal", "Hard" });
        // Index 0..2 maps to Easy, Normal and Hard. A getDiff value outside that range makes
        // setSelectedIndex throw.
        ActionListener listener = new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                Settings.getSetting().setDiff(btn1.getSelectedIndex());
            }
        };
        btn1.addActionListener(listener);
        // The listener is already attached, so this initial selection also writes the same value
        // back to Settings.
        btn1.setSelectedIndex(Settings.getSetting().getDiff());
        panel.add(btn1);

        JLabel opt2 = new JLabel("Game and Saves:", SwingConstants.RIGHT);
        panel.add(opt2);

        JButton btn2 = new JButton("Reset");
        ActionListener listener2 = new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent arg0) {
                // The path is relative to the working directory. Only entries directly inside are
                // deleted; a non-empty subfolder stays.
                File dir = new File(SAVEPATH);
                File[] files = dir.listFiles();
                // listFiles returns null when the save directory does not exist
                if (files == null) {
                    return;
                }
                for (File f : files) {
                    try {
                        f.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        btn2.addActionListener(listener2);
        panel.add(btn2);

        JLabel opt3 = new JLabel("Music:", SwingConstants.RIGHT);
        panel.add(opt3);
        JCheckBox cb1 = new JCheckBox();
        cb1.setSelected(Settings.getSetting().isSound());
        panel.add(cb1);

        ActionListener listener3 = new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                Settings.getSetting().setSound(cb1.isSelected());
                // Music stops on either change. Ticking the box again does not restart it here;
                // only the next play() call does.
                MIDISoundBackground.stop();
            }

        };
        cb1.addActionListener(listener3);

        JLabel opt4 = new JLabel("Sound effect:", SwingConstants.RIGHT);
        panel.add(opt4);
        JCheckBox cb2 = new JCheckBox();
        cb2.setSelected(Settings.getSetting().isEffect());
        panel.add(cb2);

        ActionListener listener4 = new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Read on every soundEffect.play(), so the change applies to the next effect.
                Settings.getSetting().setEffect(cb2.isSelected());
            }

        };
        cb2.addActionListener(listener4);
        this.getContentPane().add(panel);
    }
}
