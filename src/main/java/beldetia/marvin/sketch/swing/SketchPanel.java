/*
 * Builds the sketcher panel: a MolEditor holding the molecule and selection, a SketchCanvas that
 * shows it, and a menu bar built from action objects. buildMenus passes each action through menu()
 * or enumerated(), which turn it into menu items, take missing names from the resource bundle and
 * record popup providers with their submenu titles. The do… command methods read and change the
 * editor's molecule; the group, bond and data commands call editor.historize() once after each
 * completed change. The four view flags are plain fields whose setters fire a property change and
 * repaint the canvas.
 */
package beldetia.marvin.sketch.swing;

import beldetia.marvin.sketch.DrawnObject;
import beldetia.marvin.sketch.MolEditor;
import beldetia.marvin.sketch.SgroupPO;
import beldetia.marvin.sketch.swing.actions.PasteImageAction;
import beldetia.marvin.sketch.swing.actions.SketchPanelAware;
import beldetia.marvin.sketch.swing.actions.atom.RSAction;
import beldetia.marvin.sketch.swing.actions.atom.RemoveAtomAction;
import beldetia.marvin.sketch.swing.actions.bond.AlignToBondAction;
import beldetia.marvin.sketch.swing.actions.bond.AromatizeMethodAction;
import beldetia.marvin.sketch.swing.actions.bond.BondReactingCenterAction;
import beldetia.marvin.sketch.swing.actions.bond.BondStereoSearchAction;
import beldetia.marvin.sketch.swing.actions.bond.BondTopologyAction;
import beldetia.marvin.sketch.swing.actions.bond.BondTypeAction;
import beldetia.marvin.sketch.swing.actions.bond.RegenerateBondsAction;
import beldetia.marvin.sketch.swing.actions.bond.RemoveBondAction;
import beldetia.marvin.sketch.swing.actions.calculation.CNMRAction;
import beldetia.marvin.sketch.swing.actions.calculation.HNMRAction;
import beldetia.marvin.sketch.swing.actions.calculation.SpectrumViewAction;
import beldetia.marvin.sketch.swing.actions.graphics.InsertArrowAction;
import beldetia.marvin.sketch.swing.actions.graphics.InsertBracesAction;
import beldetia.marvin.sketch.swing.actions.graphics.InsertChevronsAction;
import beldetia.marvin.sketch.swing.actions.graphics.InsertElectronFlow2Action;
import beldetia.marvin.sketch.swing.actions.graphics.InsertElectronFlowAction;
import beldetia.marvin.sketch.swing.actions.graphics.InsertEllipseAction;
import beldetia.marvin.sketch.swing.actions.graphics.InsertNameAction;
import beldetia.marvin.sketch.swing.actions.graphics.InsertPolyLineAction;
import beldetia.marvin.sketch.swing.actions.graphics.InsertRoundBracketAction;
import beldetia.marvin.sketch.swing.actions.graphics.InsertRoundedRectangleAction;
import beldetia.marvin.sketch.swing.actions.graphics.InsertTwoHeadedArrowAction;
import beldetia.marvin.sketch.swing.actions.graphics.RLogicVisibleAction;
import beldetia.marvin.sketch.swing.actions.group.ContractSGroupAction;
import beldetia.marvin.sketch.swing.actions.group.EditDataAction;
import beldetia.marvin.sketch.swing.actions.group.EditSGroupAction;
import beldetia.marvin.sketch.swing.actions.group.ExpandSGroupAction;
import beldetia.marvin.sketch.swing.actions.group.MergeBracketsAction;
import beldetia.marvin.sketch.swing.actions.group.RemoveSGroupAction;
import beldetia.marvin.sketch.swing.actions.group.UngroupSGroupAction;
import beldetia.marvin.sketch.swing.actions.property.LigandErrorVisibleAction;
import beldetia.marvin.sketch.swing.actions.property.ValencePropertyVisibleAction;
import beldetia.marvin.sketch.swing.actions.structure.AutoCheckStructureAction;
import beldetia.marvin.sketch.swing.actions.structure.ManualMapAction;
import beldetia.marvin.sketch.swing.actions.template.AddToMyTemplatesAction;
import beldetia.marvin.sketch.swing.actions.template.FreeRadicalAction;
import beldetia.marvin.sketch.swing.actions.template.LonePairAction;
import beldetia.marvin.sketch.swing.actions.template.RadicalAction;
import beldetia.marvin.sketch.swing.templates.TemplateHandler;
import beldetia.marvin.uif.action.DynamicMenuProvider;
import beldetia.marvin.uif.action.PopupActionProvider;
import beldetia.marvin.uif.action.StateAction;
import beldetia.marvin.uif.action.manager.EnumeratedAction;
import beldetia.marvin.uif.action.support.AbstractExtendedAction;
import beldetia.marvin.uif.action.support.ToggleButtonBinding;
import beldetia.marvin.uif.resource.BundleUtil;
import beldetia.marvin.uif.util.swing.ExceptionDialog;
import beldetia.naming.NameGenerator;
import beldetia.struc.CdkAdapter;
import beldetia.struc.MolAtom;
import beldetia.struc.MolBond;
import beldetia.struc.Molecule;
import beldetia.struc.Sgroup;
import beldetia.struc.sgroup.DataSgroup;
import beldetia.struc.sgroup.Expandable;
import beldetia.struc.sgroup.SuperatomSgroup;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingUtilities;

/**
 * The sketcher: the editor, its canvas and the menus built from the actions.
 */
public class SketchPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    /**
     * Menu titles, action names and messages are all looked up here by key, so a missing key
     * throws MissingResourceException while the menus are built.
     */
    static final ResourceBundle bundle = BundleUtil.getBundle(SketchPanel.class.getName());

    /**
     * Holds the molecule and selection that every command below reads and changes.
     */
    private final MolEditor editor = new MolEditor();
    private final UserSettings userSettings = new UserSettings();
    private final SketchCanvas canvas;
    private final JMenuBar menuBar = new JMenuBar();
    /** The popup providers, with the title of the popup submenu they go into, or null. */
    private final Map<PopupActionProvider, String> popupProviders = new LinkedHashMap<PopupActionProvider, String>();
    /**
     * All four flags start false and change only through their setters below.
     */
    private boolean rLogicVisible;
    private boolean ligandErrorVisible;
    private boolean valencePropertyVisible;
    private boolean autoCheckStructure;

    public SketchPanel() {
        super(new BorderLayout());
        // Field initialisers have already run, so the canvas gets a panel whose editor and
        // settings exist.
        canvas = new SketchCanvas(this);
        add(canvas);
        // Runs after canvas is assigned, so an action constructed with this panel can already
        // reach getCanvas().
        buildMenus();
    }

    /** Opens the sketcher, on the molfile given as argument if any. */
    public static void main(String[] args) {
        // All Swing work, reading the file included, runs on the event dispatch thread.
        SwingUtilities.invokeLater(() -> {
            SketchPanel panel = new SketchPanel();
            JFrame frame = new JFrame(bundle.getString("title"));
            frame.setJMenuBar(panel.getJMenuBar());
            frame.add(panel);
            frame.setSize(800, 600);
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.setVisible(true);
            // The file is read only after the frame exists, so a read error can use the frame as
            // the dialog's parent.
            if (args.length > 0) {
                try {
                    panel.openMolfile(new File(args[0]));
                } catch (Exception e) {
                    ExceptionDialog.showErrorDialog(frame, bundle.getString("readError") + " " + args[0], e);
                }
            }
        });
    }

    public void openMolfile(File file) throws Exception {
        // try-with-resources closes the reader whether reading succeeds or throws; read errors go
        // to the caller.
        try (Reader in = new FileReader(file)) {
            setMol(CdkAdapter.readMolfile(in));
        }
    }

    public void setMol(Molecule mol) {
        editor.setMol(mol);
        // Fitting after the swap sizes the view to the new molecule, not the old one.
        canvas.fit();
    }

    // menus

    private void buildMenus() {
        // Actions built with this get the panel directly, while aware() hands it to actions built
        // without arguments.
        menuBar.add(menu("edit", false, new PasteImageAction(this), new AddToMyTemplatesAction(this),
            new RemoveAtomAction(this), new RemoveBondAction(this)));
        menuBar.add(menu("atom", false, new RSAction.ChiralityR(this), new RSAction.ChiralityS(this),
            new RSAction.Off(this)));
        // The bond submenus pass popupSubmenu true, so their popup providers are recorded under
        // the submenu's title.
        menuBar.add(menu("bond", false,
            menu("bondType", true, aware(new BondTypeAction.Any()), aware(new BondTypeAction.Single()),
                aware(new BondTypeAction.Double()), aware(new BondTypeAction.Triple()),
                aware(new BondTypeAction.Aromatic()), aware(new BondTypeAction.SingleOrDouble()),
                aware(new BondTypeAction.SingleOrAromatic()), aware(new BondTypeAction.DoubleOrAromatic()),
                aware(new BondTypeAction.Coordinative()), aware(new BondTypeAction.SingleUp()),
                aware(new BondTypeAction.SingleDown()), aware(new BondTypeAction.SingleWavy()),
                aware(new BondTypeAction.CisOrTrans()), aware(new BondTypeAction.CisOrTransOrUnspec())),
            menu("topology", true, aware(new BondTopologyAction.InRing()),
                aware(new BondTopologyAction.InChain()), aware(new BondTopologyAction.Ignore())),
            menu("reactingCenter", true, aware(new BondReactingCenterAction.Center()),
                aware(new BondReactingCenterAction.NotCenter()), aware(new BondReactingCenterAction.MakeOrBreak()),
                aware(new BondReactingCenterAction.Change()), aware(new BondReactingCenterAction.MakeAndChange()),
                aware(new BondReactingCenterAction.None())),
            new BondStereoSearchAction(this),
            menu("align", true, aware(new AlignToBondAction.Horizontal()), aware(new AlignToBondAction.Vertical())),
            new RegenerateBondsAction(this)));
        menuBar.add(menu("structure", false,
            menu("group", false, new ContractSGroupAction(this), new ExpandSGroupAction(this),
                new EditSGroupAction(this), new EditDataAction(this), new MergeBracketsAction(this),
                new RemoveSGroupAction(this), new UngroupSGroupAction(this)),
            menu("aromatizeMethod", false, new AromatizeMethodAction.Basic(this),
                new AromatizeMethodAction.General(this), new AromatizeMethodAction.Loose(this)),
            new AutoCheckStructureAction(this), new ManualMapAction(this)));
        menuBar.add(menu("insert", false, new InsertArrowAction(this), new InsertTwoHeadedArrowAction(this),
            new InsertElectronFlowAction(this), new InsertElectronFlow2Action(this), new InsertEllipseAction(this),
            new InsertRoundedRectangleAction(this), new InsertPolyLineAction(this),
            new InsertRoundBracketAction(this), new InsertBracesAction(this), new InsertChevronsAction(this),
            new InsertNameAction(this)));
        // Each tools entry becomes an enumerated submenu with one radio item per value rather than
        // a single item.
        menuBar.add(menu("tools", false, enumerated(new RadicalAction()), enumerated(new FreeRadicalAction()),
            enumerated(new LonePairAction())));
        menuBar.add(menu("view", false, new RLogicVisibleAction(this), aware(new LigandErrorVisibleAction()),
            aware(new ValencePropertyVisibleAction())));
        menuBar.add(menu("calculations", false, new CNMRAction(this), new HNMRAction(this),
            new SpectrumViewAction(this)));
    }

    /**
     * The cast throws ClassCastException for an action that isn't SketchPanelAware; returning the
     * same action lets the call nest inside menu().
     */
    private Action aware(Action action) {
        ((SketchPanelAware) action).setSketchPanel(this);
        return action;
    }

    /** A menu of actions and submenus; popupSubmenu: the popup shows its actions in a submenu too. */
    private JMenu menu(String key, boolean popupSubmenu, Object... items) {
        // The key names the menu title in the bundle.
        JMenu menu = new JMenu(bundle.getString(key));
        for (Object o : items) {
            // JMenu is a JMenuItem, so submenus built by menu() or enumerated() are added as they
            // are; any other item must be an Action or the cast below throws.
            if (o instanceof JMenuItem) {
                menu.add((JMenuItem) o);
                continue;
            }
            Action action = (Action) o;
            // Only unnamed actions get a bundle name, keyed by key(action), such as
            // BondTypeAction$Single.
            if (action.getValue(Action.NAME) == null) {
                action.putValue(Action.NAME, bundle.getString(key(action)));
            }
            if (action instanceof PopupActionProvider) {
                // The LinkedHashMap keeps providers in menu order; the value is this menu's title
                // only when popupSubmenu is set, otherwise null.
                popupProviders.put((PopupActionProvider) action, popupSubmenu ? menu.getText() : null);
            }
            // A DynamicMenuProvider is replaced by the items it supplies, so the provider itself
            // gets no item of its own.
            Action[] actions = action instanceof DynamicMenuProvider
                ? ((DynamicMenuProvider) action).getMenuItems() : new Action[] {action};
            for (Action a : actions) {
                menu.add(createItem(a));
            }
        }
        return menu;
    }

    private static String key(Object action) {
        // Strips the package and its dot:
        // beldetia.marvin.sketch.swing.actions.bond.BondTypeAction$Single gives
        // BondTypeAction$Single, since getName() keeps the $ of nested classes.
        return action.getClass().getName().substring(action.getClass().getPackageName().length() + 1);
    }

    /** A radio or check item bound to a state action or a toggle's local instance, else a plain item. */
    static JMenuItem createItem(Action action) {
        // An action that is neither a StateAction nor carries a "Selected" value gets a plain item
        // with no selection state.
        if (!(action instanceof StateAction) && action.getValue("Selected") == null) {
            return new JMenuItem(action);
        }
        // A StateAction decides by isRadio(); any other action is radio only when its "Radio"
        // value is Boolean.TRUE, so a missing value gives a check box.
        boolean radio = action instanceof StateAction ? ((StateAction) action).isRadio()
            : Boolean.TRUE.equals(action.getValue("Radio"));
        JMenuItem item = radio ? new JRadioButtonMenuItem(action) : new JCheckBoxMenuItem(action);
        ToggleButtonBinding.bind(item, action);
        return item;
    }

    /** A submenu with one item per value: choosing one sets the value and runs the action. */
    private <T> JMenu enumerated(EnumeratedAction<T> enumerated) {
        Action action = (Action) enumerated;
        T[] values = enumerated.getValues();
        // values must hold at least one entry, or values[0] throws; the first value is the one in
        // force before any item is chosen.
        enumerated.setValue(values[0]);
        // The action must also be SketchPanelAware, or aware() throws.
        aware(action);
        // Submenu title and item labels come from the bundle: the action's key, then the key plus
        // "." plus the index, such as RadicalAction.0 for the first value.
        JMenu menu = new JMenu(bundle.getString(key(action)));
        ButtonGroup group = new ButtonGroup();
        for (int i = 0; i < values.length; i++) {
            T value = values[i];
            JMenuItem item = new JRadioButtonMenuItem(bundle.getString(key(action) + "." + i));
            // Each item captures its own value and sets it before running the action, so the
            // action sees the chosen value.
            item.addActionListener(e -> {
                enumerated.setValue(value);
                action.actionPerformed(e);
            });
            // The ButtonGroup keeps at most one value marked.
            group.add(item);
            menu.add(item);
        }
        // Any property change that leaves the action unselected clears the radio marks, so no
        // value looks chosen while the action is off.
        action.addPropertyChangeListener(e -> {
            if (!AbstractExtendedAction.isSelected(action)) {
                group.clearSelection();
            }
        });
        return menu;
    }

    public JMenuBar getJMenuBar() {
        return menuBar;
    }

    /**
     * Returns the live map itself, which callers in this package can read and change.
     */
    Map<PopupActionProvider, String> getPopupProviders() {
        return popupProviders;
    }

    // parts

    public MolEditor getEditor() {
        return editor;
    }

    public SketchCanvas getCanvas() {
        return canvas;
    }

    public Molecule getMol() {
        return editor.getMol();
    }

    public UserSettings getUserSettings() {
        return userSettings;
    }

    public void addSketchChangeListener(SketchChangeListener l) {
        editor.addSketchChangeListener(l);
    }

    // view properties

    public void setAromatizeMethod(int method) {
        userSettings.setAromatizeMethod(method);
        // No old value, so choosing the set method again also marks its item again.
        firePropertyChange("aromatizeMethod", null, method);
    }

    public boolean isRLogicVisible() {
        return rLogicVisible;
    }

    public void setRLogicVisible(boolean visible) {
        rLogicVisible = visible;
        // The old value is always the opposite of the new one, so the event fires on every call,
        // even when the flag is unchanged.
        firePropertyChange("rLogicVisible", !visible, visible);
        canvas.repaint();
    }

    public boolean isLigandErrorVisible() {
        return ligandErrorVisible;
    }

    public void setLigandErrorVisible(boolean visible) {
        ligandErrorVisible = visible;
        // Fires on every call, as in setRLogicVisible, then repaints.
        firePropertyChange("ligandErrorVisible", !visible, visible);
        canvas.repaint();
    }

    public boolean isValencePropertyVisible() {
        return valencePropertyVisible;
    }

    public void setValencePropertyVisible(boolean visible) {
        valencePropertyVisible = visible;
        // Same always-firing event and repaint as the other view flags.
        firePropertyChange("valencePropertyVisible", !visible, visible);
        canvas.repaint();
    }

    public boolean isAutoCheckStructure() {
        return autoCheckStructure;
    }

    public void setAutoCheckStructure(boolean check) {
        autoCheckStructure = check;
        // Fires on every call and repaints, like the view flags above.
        firePropertyChange("autoCheckStructure", !check, check);
        canvas.repaint();
    }

    // commands

    private void message(String key) {
        // Shows the bundle text for key in a dialog centred on this panel.
        JOptionPane.showMessageDialog(this, bundle.getString(key));
    }

    private void showError(Exception e) {
        // The dialog's parent is the panel's window, which is null while the panel sits in no
        // window.
        ExceptionDialog.showErrorDialog(SwingUtilities.getWindowAncestor(this), bundle.getString("error"), e);
    }

    /** Places the image on the clipboard at the centre of the view. */
    public void doPasteImage() {
        try {
            // getContents(null) reads the system clipboard; an empty clipboard or one without
            // image data ends with the noImage message.
            Transferable t = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
            if (t == null || !t.isDataFlavorSupported(DataFlavor.imageFlavor)) {
                message("noImage");
                return;
            }
            Image image = (Image) t.getTransferData(DataFlavor.imageFlavor);
            // The canvas centre, in pixels, converted to model coordinates becomes the image's
            // centre.
            Point2D c = canvas.toModel(canvas.getWidth() / 2, canvas.getHeight() / 2);
            // Pixel sizes are divided by SketchCanvas.SCALE to get model units; the rectangle then
            // starts half of each back from the centre, e.g. centre (5, 3), w 4, h 2 gives x 3, y
            // 2.
            double w = image.getWidth(null) / SketchCanvas.SCALE;
            double h = image.getHeight(null) / SketchCanvas.SCALE;
            editor.addDrawnObject(DrawnObject.image(image, new Rectangle2D.Double(c.getX() - w / 2, c.getY() - h / 2, w, h)));
        } catch (Exception e) {
            showError(e);
        }
    }

    /**
     * Bonds every pair of atoms no farther apart than 1.2 times the median bond length (1.54
     * without bonds); a pair that stays bonded keeps its bond.
     */
    public void doRegenBonds() {
        Molecule mol = getMol();
        // The current bond lengths, sorted below, give the median that sets the bonding cut-off.
        double[] lengths = new double[mol.getBondCount()];
        for (int i = 0; i < lengths.length; i++) {
            lengths[i] = distance(mol.getBond(i).getAtom1(), mol.getBond(i).getAtom2());
        }
        Arrays.sort(lengths);
        int n = lengths.length;
        // An odd count takes the middle length and an even count averages the two middle ones:
        // lengths 1.3, 1.4, 1.5, 1.6 give 1.45, so pairs up to 1.74 apart are bonded.
        double median = n == 0 ? 1.54 : n % 2 == 1 ? lengths[n / 2] : (lengths[n / 2 - 1] + lengths[n / 2]) / 2;
        List<MolBond> bonds = new ArrayList<MolBond>();
        // j starts after i, so each unordered pair is tested once; coincident atoms, at distance
        // 0, are always bonded.
        for (int i = 0; i < mol.getAtomCount(); i++) {
            for (int j = i + 1; j < mol.getAtomCount(); j++) {
                MolAtom a = mol.getAtom(i);
                MolAtom b = mol.getAtom(j);
                if (distance(a, b) <= 1.2 * median) {
                    // Looked up before any bond is removed, so an existing bond object is reused
                    // as it is, and only new pairs get new MolBond(a, b, 1).
                    MolBond bond = findBond(mol, a, b);
                    bonds.add(bond != null ? bond : new MolBond(a, b, 1));
                }
            }
        }
        // Each bond leaves the selection and the molecule, always taken at index 0, so the loop
        // ends once the molecule has no bonds.
        while (mol.getBondCount() > 0) {
            editor.getSelection().removeBond(mol.getBond(0));
            mol.removeBond(mol.getBond(0));
        }
        // The collected bonds, kept and new, go back in; bonds between atoms beyond the cut-off
        // are not restored.
        for (MolBond bond : bonds) {
            mol.add(bond);
        }
        // One historize call follows the whole rebuild.
        editor.historize();
    }

    private static double distance(MolAtom a, MolAtom b) {
        return Point2D.distance(a.getX(), a.getY(), b.getX(), b.getY());
    }

    /**
     * Matches either atom order and returns the first hit or null; it is a linear scan, run once
     * per close pair by doRegenBonds.
     */
    private static MolBond findBond(Molecule mol, MolAtom a, MolAtom b) {
        for (int i = 0; i < mol.getBondCount(); i++) {
            MolBond bond = mol.getBond(i);
            if (bond.getAtom1() == a && bond.getAtom2() == b || bond.getAtom1() == b && bond.getAtom2() == a) {
                return bond;
            }
        }
        return null;
    }

    /** Places the structure's name under it. */
    public void doInsertName() {
        Molecule mol = getMol();
        // An empty molecule gets a message instead of a name.
        if (mol.getAtomCount() == 0) {
            message("nothingToName");
            return;
        }
        // Starting at MAX_VALUE lets the first atom set both minima; the smallest x and smallest y
        // may come from different atoms.
        double x = Double.MAX_VALUE;
        double y = Double.MAX_VALUE;
        for (int i = 0; i < mol.getAtomCount(); i++) {
            x = Math.min(x, mol.getAtom(i).getX());
            y = Math.min(y, mol.getAtom(i).getY());
        }
        // The name goes at the smallest x and at the smallest y minus 1.
        editor.addDrawnObject(DrawnObject.text(NameGenerator.generateName(mol), x, y - 1));
    }

    /** Contracts the group; null: every expanded group. */
    public void doContractSgroup(SgroupPO sgroup) {
        setExpanded(sgroup, false);
    }

    /** Expands the group; null: every contracted group. */
    public void doExpandSgroup(SgroupPO sgroup) {
        setExpanded(sgroup, true);
    }

    private void setExpanded(SgroupPO sgroup, boolean expanded) {
        // getMol() is called on each pass, so it always reads the editor's current molecule.
        for (int i = 0; i < getMol().getSgroupCount(); i++) {
            Sgroup sg = getMol().getSgroup(i);
            // A null argument matches every Expandable group; otherwise only the group the
            // argument wraps matches, compared by identity.
            if (sg instanceof Expandable && (sgroup == null || sgroup.getContainedObject() == sg)) {
                ((SuperatomSgroup) sg).setExpanded(expanded);
            }
        }
        // historize runs once even when no group matched.
        editor.historize();
    }

    private Frame getFrame() {
        return (Frame) SwingUtilities.getWindowAncestor(this);
    }

    public void doEditData(DataSgroup sgroup) {
        // The dialog shows two fields pre-filled with the current name and value; getValue returns
        // them by index in that order.
        SgroupDialog dialog = new SgroupDialog(getFrame(), bundle.getString("editData"),
            new String[] {bundle.getString("fieldName"), bundle.getString("fieldValue")},
            new String[] {sgroup.getFieldName(), sgroup.getValue()});
        dialog.open();
        // Cancelling leaves the group and the history untouched.
        if (!dialog.isCanceled()) {
            sgroup.setFieldName(dialog.getValue(0));
            sgroup.setValue(dialog.getValue(1));
            editor.historize();
        }
    }

    public void doEditSgroup(SgroupPO sgroup) {
        Sgroup sg = sgroup.getContainedObject();
        SgroupDialog dialog = new SgroupDialog(getFrame(), bundle.getString("editSgroup"),
            new String[] {bundle.getString("label")}, new String[] {sg.getSubscript()});
        dialog.open();
        // The single field holds the subscript; it is written back and historized only when the
        // dialog isn't cancelled.
        if (!dialog.isCanceled()) {
            sg.setSubscript(dialog.getValue(0));
            editor.historize();
        }
    }

    /** Merges the bracket groups of one type whose atoms are all selected into the first. */
    public void doMergeBrackets() {
        // Each map value lists one bracket type's selected groups; the first of each list survives
        // and receives the atoms of the rest.
        for (List<Sgroup> groups : editor.getSelectedBracketGroups().values()) {
            // subList(1, size) skips the survivor, so a list with one group merges nothing.
            for (Sgroup sg : groups.subList(1, groups.size())) {
                for (MolAtom atom : MolEditor.atomsOf(sg)) {
                    groups.get(0).addAtom(atom);
                }
                // Each later group is removed only after its atoms have been added to the
                // survivor.
                getMol().removeSgroup(sg);
            }
        }
        editor.historize();
    }

    /** Removes the group and its atoms. */
    public void doRemoveSgroup(SgroupPO sgroup) {
        Sgroup sg = sgroup.getContainedObject();
        // Each atom leaves both the molecule and the selection, so the selection holds none of the
        // removed atoms.
        for (MolAtom atom : MolEditor.atomsOf(sg)) {
            getMol().removeAtom(atom);
            editor.getSelection().removeAtom(atom);
        }
        // The group itself is removed last, after its atoms.
        getMol().removeSgroup(sg);
        editor.historize();
    }

    /**
     * Removes the group and keeps its atoms; null: every ungroupable group with a selected atom,
     * or every one when nothing is selected.
     */
    public void doUngroupSgroup(SgroupPO sgroup) {
        Molecule mol = getMol();
        // Counting down means removing group i never shifts a group still to be checked: with A,
        // B, C, removing C then B leaves A at index 0.
        for (int i = mol.getSgroupCount() - 1; i >= 0; i--) {
            Sgroup sg = mol.getSgroup(i);
            // A given group matches only itself; with null, data groups never match, and any other
            // group matches when nothing is selected or when one of its atoms is selected.
            boolean hit = sgroup != null ? sgroup.getContainedObject() == sg
                : !(sg instanceof DataSgroup) && (!editor.hasSelection() || hasSelectedAtom(sg));
            if (hit) {
                mol.removeSgroup(sg);
            }
        }
        editor.historize();
    }

    private boolean hasSelectedAtom(Sgroup sg) {
        for (int i = 0; i < sg.getAtomCount(); i++) {
            // Stops at the first selected atom; a group with no atoms gives false.
            if (editor.getSelection().contains(sg.getAtom(i))) {
                return true;
            }
        }
        return false;
    }

    /** Appends the molecule to the user's templates. */
    public void addToMyTemplates(Molecule mol) {
        try {
            // Errors are shown in a dialog and not passed to the caller.
            TemplateHandler.addToMyTemplates(mol);
        } catch (Exception e) {
            showError(e);
        }
    }
}
