/*
 * Checks the MolEditor queries that decide when sgroup actions apply, and which actions
 * createLocalInstance builds for a given Context. Each test starts from a fresh panel, sets the
 * selection with select(), and adds or removes sgroups directly on the molecule.
 */
package beldetia.marvin.sketch.swing.actions.group;

import static beldetia.marvin.sketch.swing.TestSketch.*;
import static org.junit.jupiter.api.Assertions.*;

import beldetia.marvin.sketch.MolEditor;
import beldetia.marvin.sketch.swing.SketchPanel;
import beldetia.marvin.uif.action.Context;
import beldetia.struc.*;
import java.util.Set;
import org.junit.jupiter.api.Test;

class GroupRulesTest {

    @Test
    void editableUngroupableExpandable() throws Exception {
        SketchPanel p = panel();
        EditSGroupAction edit = new EditSGroupAction(p);
        select(p, atom(p, 3));
        // Tries types 0 to 14 one at a time on the selected atom 3; only types 3, 4, 12 and 13
        // should enable the edit action.
        for (int type = 0; type < 15; type++) {
            Sgroup sg = Sgroup.create(type);
            sg.addAtom(atom(p, 3));
            p.getMol().addSgroup(sg);
            p.getEditor().historize();
            assertEquals(type == 3 || type == 4 || type == 12 || type == 13, edit.isEnabled(), "type " + type);
            // Removed before the next type, so only one added group covers atom 3 at a time.
            p.getMol().removeSgroup(sg);
        }
        MolEditor ed = p.getEditor();
        // Atom 2 alone gives no group to ungroup, while adding atom 9 does.
        assertFalse(ed.hasUngroupableGroup(Set.of(atom(p, 2))));
        assertTrue(ed.hasUngroupableGroup(Set.of(atom(p, 2), atom(p, 9))));
        assertFalse(ed.hasContractableOrExpandableSgroup(true));
        assertTrue(ed.hasContractableOrExpandableSgroup(false));
    }

    @Test
    void sgroupMatchAndMerge() throws Exception {
        SketchPanel p = panel();
        MolEditor ed = p.getEditor();
        select(p, atom(p, 8), atom(p, 9));
        // The selection must match a group's atoms exactly: a subset (8, 9) and a superset (with
        // 6) both give null, but 8 to 10 give sgroup 0.
        assertNull(ed.getSgroupPO(ed.getSelection()));
        select(p, atom(p, 8), atom(p, 9), atom(p, 10), atom(p, 6));
        assertNull(ed.getSgroupPO(ed.getSelection()));
        select(p, atom(p, 8), atom(p, 9), atom(p, 10));
        assertSame(p.getMol().getSgroup(0), ed.getSgroupPO(ed.getSelection()).getContainedObject());
        Sgroup sru = Sgroup.create(3);
        sru.addAtom(atom(p, 3));
        sru.addAtom(atom(p, 4));
        p.getMol().addSgroup(sru);
        select(p, atom(p, 0), atom(p, 3));
        // Only atom 3 of the new two-atom group is selected, so merging is refused; adding atom 4
        // makes it possible.
        assertFalse(ed.isBracketMergePossible());
        select(p, atom(p, 0), atom(p, 3), atom(p, 4));
        assertTrue(ed.isBracketMergePossible());
        // A type-0 group on atom 1 replaces the type-3 one, and with it selected alongside atom 0
        // no merge is possible.
        Sgroup gen = Sgroup.create(0);
        gen.addAtom(atom(p, 1));
        p.getMol().removeSgroup(sru);
        p.getMol().addSgroup(gen);
        select(p, atom(p, 0), atom(p, 1));
        assertFalse(ed.isBracketMergePossible());
    }

    @Test
    void popupNeedsGroup() throws Exception {
        SketchPanel p = panel();
        Sgroup cooh = p.getMol().getSgroup(0);
        // An empty selection over an empty graph; the group context answers Sgroup.class with
        // sgroup 0 and passes every other type on to the empty one.
        MSelectionDocument none = new MSelectionDocument(new MoleculeGraph());
        Context empty = t -> t == MSelectionDocument.class ? none : null;
        Context group = t -> t == Sgroup.class ? cooh : empty.lookup(t);
        // Expand is built with either context and Contract with neither; Remove needs a group;
        // EditData gets null even with one.
        assertNotNull(new ExpandSGroupAction(p).createLocalInstance(group));
        assertNull(new ContractSGroupAction(p).createLocalInstance(group));
        assertNull(new ContractSGroupAction(p).createLocalInstance(empty));
        assertNotNull(new ExpandSGroupAction(p).createLocalInstance(empty));
        assertNotNull(new RemoveSGroupAction(p).createLocalInstance(group));
        assertNull(new RemoveSGroupAction(p).createLocalInstance(empty));
        assertNull(new EditDataAction(p).createLocalInstance(group));
        assertNotNull(new UngroupSGroupAction(p).createLocalInstance(empty));
        select(p, atom(p, 5));
        MSelectionDocument n = new MSelectionDocument(p.getEditor().getSelection());
        // Ungroup is built for an empty selection but not when the selection holds only atom 5.
        assertNull(new UngroupSGroupAction(p).createLocalInstance(t -> t == MSelectionDocument.class ? n : null));
        assertNull(new MergeBracketsAction(p).createLocalInstance(empty));
    }
}
