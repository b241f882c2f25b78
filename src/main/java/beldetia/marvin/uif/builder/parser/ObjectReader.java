/*
 * Serializes shortcut, customization and configuration model objects as XML by acting as a SAX
 * XMLReader that walks an object and emits events instead of parsing text. The static write
 * methods wrap the object in an ObjectInputSource and pair it with a fresh reader in a SAXSource.
 * They then run an identity Transformer that turns the events into indented UTF-8 on the output
 * stream. While walking, writeAttribute collects attributes in a shared buffer that the next
 * writeStartElement consumes and clears, so every attribute of an element must be written before
 * its start element. elementStack remembers the names of open elements so writeEndElement can
 * close them in reverse order.
 */
package beldetia.marvin.uif.builder.parser;

import beldetia.marvin.uif.builder.impl.action.SchemeInfo;
import beldetia.marvin.uif.builder.impl.action.ShortcutInfo;
import beldetia.marvin.uif.builder.impl.action.ShortcutsInfo;
import beldetia.marvin.uif.builder.impl.config.AddConfigurationEntry;
import beldetia.marvin.uif.builder.impl.config.Configuration;
import beldetia.marvin.uif.builder.impl.config.ConfigurationEntry;
import beldetia.marvin.uif.builder.impl.config.CustomizationInfo;
import beldetia.marvin.uif.builder.impl.config.MenuBarEntry;
import beldetia.marvin.uif.builder.impl.config.ModifyConfigurationEntry;
import beldetia.marvin.uif.builder.impl.config.OrderConfigurationEntry;
import beldetia.marvin.uif.builder.impl.config.PopupConfigurationEntry;
import beldetia.marvin.uif.builder.impl.config.RemoveConfigurationEntry;
import beldetia.marvin.uif.builder.impl.config.ToolBarEntry;
import beldetia.marvin.uif.model.DisplayProperties;
import beldetia.marvin.uif.model.Item;
import beldetia.marvin.uif.model.ItemGroup;
import beldetia.marvin.uif.model.Separator;
import beldetia.marvin.uif.model.ToolBarGroup;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;

import org.xml.sax.ContentHandler;
import org.xml.sax.DTDHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.AttributesImpl;

/**
 * <p>The purpose of this class is to turn shortcut and customization model
 * objects into SAX events, so that they can be written out as XML.</p>
 *
 */
public class ObjectReader
        implements XMLReader {

    private static final String ENCODING = "UTF-8";
    /**
     * Spaces per nesting level. The same value is set as the factory "indent-number" attribute and
     * as the per-transformer indent-amount properties.
     */
    private static final int INDENT_AMOUNT = 2;
    /**
     * Serves as the namespace URI of every element and attribute, so the output has no namespaces.
     * It is also the commandID written when a shortcut has none.
     */
    private static final String EMPTY_STRING = "";

    private ContentHandler contentHandler;
    private ErrorHandler errorHandler;
    /**
     * Names of the currently open elements; each parse call recreates it.
     */
    private Stack elementStack;

    /**
     * Attributes waiting for the next start element; the buffer is reused across elements and
     * cleared after each startElement call.
     */
    private AttributesImpl attributes = new AttributesImpl();

    /* (non-Javadoc)
     * @see org.xml.sax.XMLReader#getContentHandler()
     */
    public ContentHandler getContentHandler() {
        return contentHandler;
    }

    public ErrorHandler getErrorHandler() {
        return errorHandler;
    }

    /* (non-Javadoc)
     * @see org.xml.sax.XMLReader#parse(org.xml.sax.InputSource)
     */
    public void parse(InputSource input) throws IOException, SAXException {
        // The stack is reset before the source check, so each parse starts with no open elements.
        elementStack = new Stack();
        if (!(input instanceof ObjectInputSource)) {
            throw new SAXException("ObjectReader can only work with source of " +
                    "ObjectInputSource!");
        }
        // Without a content handler there is nowhere to send events, so the object is not walked
        // at all.
        if (contentHandler == null) {
            return;
        }
        ObjectInputSource objInput = (ObjectInputSource) input;
        Object object = objInput.getObject();
        contentHandler.startDocument();
        if (object instanceof ShortcutsInfo) {
            writeShortcuts((ShortcutsInfo) object);
        } else if (object instanceof CustomizationInfo) {
            writeCustomization((CustomizationInfo) object);
        } else {
            // Any object that is neither a ShortcutsInfo nor a CustomizationInfo is cast to
            // Configuration, so other types end in a ClassCastException.
            writeConfiguration((Configuration) object);
        }
        contentHandler.endDocument();
    }

    /* (non-Javadoc)
     * @see org.xml.sax.XMLReader#parse(java.lang.String)
     */
    public void parse(String systemId) throws IOException, SAXException {
        // Only in-memory objects can be read; there is no text to fetch from a system ID.
        throw new UnsupportedOperationException();
    }

    /* (non-Javadoc)
     * @see org.xml.sax.XMLReader#setContentHandler(org.xml.sax.ContentHandler)
     */
    public void setContentHandler(ContentHandler handler) {
        contentHandler = handler;
    }

    /* (non-Javadoc)
     * @see org.xml.sax.XMLReader#setErrorHandler(org.xml.sax.ErrorHandler)
     */
    public void setErrorHandler(ErrorHandler handler) {
        errorHandler = handler;
    }

    /**
     * Emits an element with no children, consuming any attributes already buffered.
     */
    private void writeElement(String name) throws SAXException {
        writeStartElement(name);
        writeEndElement();
    }

    private void writeStartElement(String name) throws SAXException {
        elementStack.push(name);
        // Clearing right after the call is allowed because SAX attributes are only valid during
        // startElement. Anything written afterwards belongs to the next element.
        contentHandler.startElement(EMPTY_STRING, name, name, attributes);
        attributes.clear();
    }

    private void writeEndElement() throws SAXException {
        // Closes the most recently opened element, so start and end calls must be nested like the
        // XML they produce.
        String qName = (String) elementStack.pop();
        contentHandler.endElement(EMPTY_STRING, qName, qName);
    }

    private void writeAttribute(String name, Object value) {
        // A null value produces no attribute at all, which is how optional model fields are left
        // out. Every other value is written through toString.
        if (value == null) {
            return;
        }
        attributes.addAttribute(EMPTY_STRING, name, name, "CDATA", value.toString());
    }

    private void writeShortcuts(ShortcutsInfo shortcuts) throws SAXException {
        // The active attribute is buffered before the start element so that it lands on shortcuts.
        // All schemes are written before all shortcuts, so the output groups them rather than
        // interleaving them.
        writeAttribute("active", shortcuts.getActive());
        writeStartElement("shortcuts");
        SchemeInfo[] schemes = shortcuts.getSchemes();
        for (SchemeInfo scheme : schemes) {
            writeScheme(scheme);
        }
        ShortcutInfo[] shorts = shortcuts.getShortcuts();
        for (ShortcutInfo shrt : shorts) {
            writeShortcut(shrt);
        }
        writeEndElement();
    }

    private void writeCustomization(CustomizationInfo customization) throws SAXException {
        writeAttribute("active", customization.getActive());
        writeStartElement("customization");
        Configuration[] configs = customization.getConfigurations();
        for (Configuration config : configs) {
            writeConfiguration(config);
        }
        writeEndElement();
    }

    private void writeConfiguration(Configuration configuration) throws SAXException {
        // A configuration with no entries, no display name and no parent emits nothing, not even
        // its id or largeIcons attribute.
        if (configuration.getEntries().size() == 0 &&
                configuration.getDisplayName() == null &&
                configuration.getParent() == null) {
            return;
        }
        writeAttribute("id", configuration.getID());
        writeAttribute("name", configuration.getDisplayName());
        writeAttribute("parent", configuration.getParent());
        writeAttribute("largeIcons", configuration.isLargeIcons());
        writeStartElement("configuration");
        List entries = configuration.getEntries();
        for (Iterator i = entries.iterator(); i.hasNext();) {
            ConfigurationEntry entry = (ConfigurationEntry) i.next();
            // Entry kinds are tested in this order and the first match wins; an entry of none of
            // these kinds is skipped silently.
            if (entry instanceof AddConfigurationEntry) {
                writeAddEntry((AddConfigurationEntry) entry);
            } else if (entry instanceof OrderConfigurationEntry) {
                writeOrderEntry((OrderConfigurationEntry) entry);
            } else if (entry instanceof ModifyConfigurationEntry) {
                writeModifyEntry((ModifyConfigurationEntry) entry);
            } else if (entry instanceof RemoveConfigurationEntry) {
                writeRemoveEntry((RemoveConfigurationEntry) entry);
            } else if (entry instanceof MenuBarEntry) {
                writeMenuBar((ItemGroup) ((MenuBarEntry) entry).getMenuBar());
            } else if (entry instanceof ToolBarEntry) {
                writeToolBar(((ToolBarEntry) entry).getToolBar());
            } else if (entry instanceof PopupConfigurationEntry) {
                writePopup(((PopupConfigurationEntry) entry).getPopup());
            }
        }
        writeEndElement();
    }

    private void writeToolBar(ToolBarGroup toolBar) throws SAXException {
        writeItemAttributes(toolBar);
        // Style 0 (icon), and a row or index of -1, are treated as defaults and left out. For
        // example, button style 2 writes style="icontext", row 3 writes row="3", and row -1 writes
        // nothing.
        if (toolBar.getButtonStyle() != 0) {
            writeAttribute("style", getStyleString(Integer.valueOf(toolBar.getButtonStyle())));
        }
        writeAttribute("anchor", toolBar.getAnchor());
        if (toolBar.getRow() != -1) {
            writeAttribute("row", Integer.valueOf(toolBar.getRow()));
        }
        if (toolBar.getIndex() != -1) {
            writeAttribute("index", Integer.valueOf(toolBar.getIndex()));
        }
        writeStartElement("toolbar");
        writeItems(toolBar);
        writeEndElement();
    }

    private void writeMenuBar(ItemGroup menuBar) throws SAXException {
        // Unlike toolbars and popups, the menubar element carries no id, name or icon attributes.
        writeStartElement("menubar");
        writeItems(menuBar);
        writeEndElement();
    }

    private void writeRemoveEntry(RemoveConfigurationEntry removeEntry) throws SAXException {
        writeAttribute("path", removeEntry.getPath());
        writeElement("remove");
    }

    private void writeOrderEntry(OrderConfigurationEntry orderEntry) throws SAXException {
        writeAttribute("path", orderEntry.getPath());
        writeAttribute("itemorder", orderEntry.getItemOrder());
        writeElement("order");
    }

    private void writeAddEntry(AddConfigurationEntry addEntry) throws SAXException {
        writeAttribute("path", addEntry.getPath());
        writeAttribute("anchor", addEntry.getAnchor());
        writeStartElement("add");
        // The items of an add entry can be menus, separators or leaf items; writeItem handles them
        // like the children of any group.
        List items = addEntry.getItems();
        for (Object element : items) {
            writeItem((Item) element);
        }
        writeEndElement();
    }

    private void writeItems(ItemGroup group) throws SAXException {
        // Children are visited by index, and nested groups recurse through writeMenu, so the XML
        // nesting follows the item tree.
        for (int i = 0; i < group.getItemCount(); i++) {
            writeItem((Item) group.getItem(i));
        }
    }

    private void writeItem(Item item) throws SAXException {
        // Groups are checked before separators, and anything that is neither becomes an item
        // element with only the common attributes.
        if (item instanceof ItemGroup) {
            writeMenu((ItemGroup) item);
        } else if (item instanceof Separator) {
            writeSeparator((Separator) item);
        } else {
            writeLeafItem(item);
        }
    }

    private void writeSeparator(Separator separator) throws SAXException {
        writeItemAttributes(separator);
        writeElement("separator");
    }

    private void writeMenu(ItemGroup menu) throws SAXException {
        writeItemAttributes(menu);
        writeStartElement("menu");
        writeItems(menu);
        writeEndElement();
    }

    private void writeLeafItem(Item item) throws SAXException {
        writeItemAttributes(item);
        writeElement("item");
    }

    private void writeModifyEntry(ModifyConfigurationEntry modifyEntry) throws SAXException {
        writeAttribute("path", modifyEntry.getPath());
        writeAttribute("icon", modifyEntry.getIcon());
        writeAttribute("name", modifyEntry.getName());
        writeAttribute("visible", modifyEntry.getVisible());
        // A null style gives a null string and is left out; an unknown style number is dropped the
        // same way.
        writeAttribute("style", getStyleString(modifyEntry.getStyle()));
        writeAttribute("anchor", modifyEntry.getAnchor());
        writeAttribute("row", modifyEntry.getRow());
        writeAttribute("index", modifyEntry.getIndex());
        writeElement("modify");
    }

    private void writePopup(ItemGroup group) throws SAXException {
        writeItemAttributes(group);
        writeStartElement("popup");
        writeItems(group);
        writeEndElement();
    }

    private void writeShortcut(ShortcutInfo shortcut) throws SAXException {
        writeAttribute("key", shortcut.getKeyStroke());
        // A missing command ID is written as an empty string rather than omitted, so every
        // shortcut element has a commandID attribute.
        writeAttribute("commandID", shortcut.getCommandID() != null ?
                shortcut.getCommandID() : EMPTY_STRING);
        writeAttribute("scheme", shortcut.getSchemeID());
        writeElement("keyboard-shortcut");
    }

    private void writeScheme(SchemeInfo scheme) throws SAXException {
        writeAttribute("id", scheme.getId());
        writeAttribute("parent", scheme.getParentID());
        writeAttribute("name", scheme.getDisplayName());
        // The deleted flag appears only when true; its absence means the scheme is not deleted.
        if (scheme.isDeleted()) {
            writeAttribute("deleted", "true");
        }
        writeElement("scheme");
    }

    private void writeItemAttributes(Item item) {
        writeAttribute("id", item.getID());
        // Visibility is written only when false, so visible items carry no visible attribute.
        if (!item.isVisible()) {
            writeAttribute("visible", "false");
        }
        DisplayProperties displayProps = item.getDisplayProperties();
        // Without display properties, only the id and possibly the visible attribute are written.
        if (displayProps != null) {
            writeAttribute("name", displayProps.getDisplayName());
            writeAttribute("icon", displayProps.getIcon());
        }
    }

    /**
     * Converts the style of a button to a string. The string used by this method
     * corresponds to the values of the <code>style</code> attribute that can be used in
     * the configuration file.
     *
     * @param style <code>null</code>, <code>0</code> (icon), <code>1</code> (text),
     * or <code>2</code> (icon and text).
     * @return <code>"icon"</code>, <code>"text"</code>, <code>"icontext"</code>,
     * or <code>null</code> if the style is <code>null</code> or unknown.
     */
    public static String getStyleString(Integer style) {
        // Example: Integer 1 gives "text", while 5 or null gives null, which writeAttribute then
        // drops.
        if (style == null) {
            return null;
        }
        int value = style;
        if (value == 0) {
            return "icon";
        } else if (value == 1) {
            return "text";
        } else if (value == 2) {
            return "icontext";
        } else {
            return null;
        }
    }

    /* (non-Javadoc)
     * @see org.xml.sax.XMLReader#getDTDHandler()
     */
    public DTDHandler getDTDHandler() {
        // The reader handles no DTDs, entities, features or properties. These getters return fixed
        // values, and the matching setters ignore their input.
        return null;
    }

    /* (non-Javadoc)
     * @see org.xml.sax.XMLReader#getEntityResolver()
     */
    public EntityResolver getEntityResolver() {
        return null;
    }

    /* (non-Javadoc)
     * @see org.xml.sax.XMLReader#setDTDHandler(org.xml.sax.DTDHandler)
     */
    public void setDTDHandler(DTDHandler handler) {
    }

    /* (non-Javadoc)
     * @see org.xml.sax.XMLReader#setEntityResolver(org.xml.sax.EntityResolver)
     */
    public void setEntityResolver(EntityResolver resolver) {
    }

    /* (non-Javadoc)
     * @see org.xml.sax.XMLReader#getFeature(java.lang.String)
     */
    public boolean getFeature(String name) throws SAXNotRecognizedException,
            SAXNotSupportedException {
        return false;
    }

    /* (non-Javadoc)
     * @see org.xml.sax.XMLReader#getProperty(java.lang.String)
     */
    public Object getProperty(String name) throws SAXNotRecognizedException,
            SAXNotSupportedException {
        return null;
    }

    /* (non-Javadoc)
     * @see org.xml.sax.XMLReader#setFeature(java.lang.String, boolean)
     */
    public void setFeature(String name, boolean value) throws SAXNotRecognizedException,
            SAXNotSupportedException {
    }

    /* (non-Javadoc)
     * @see org.xml.sax.XMLReader#setProperty(java.lang.String, java.lang.Object)
     */
    public void setProperty(String name, Object value) throws SAXNotRecognizedException,
            SAXNotSupportedException {
    }

    private static void transform(Source source, Result result)
            throws TransformerException {
        Transformer transformer = createTransformer();
        // INDENT only enables line breaks and indentation; the width comes from the
        // implementation-specific keys below.
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        transformer.setOutputProperty(OutputKeys.ENCODING, ENCODING);
        transformer.setOutputProperty(OutputKeys.METHOD, "xml");

        String val = Integer.toString(INDENT_AMOUNT);
        // The same width is set under two vendor namespaces so that different transformer
        // implementations pick it up. Namespaced output properties that a transformer does not
        // recognize are ignored rather than rejected.
        transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", val);
        transformer.setOutputProperty("{http://xml.apache.org/xalan}indent-amount", val);

        transformer.transform(source, result);
    }

    private static Transformer createTransformer() throws TransformerConfigurationException {
        // With no stylesheet, newTransformer returns an identity transform, which copies the SAX
        // events from this reader straight to the result.
        TransformerFactory factory = TransformerFactory.newInstance();
        try {
            // Some factories take the indent width here instead of through output properties.
            factory.setAttribute("indent-number", Integer.valueOf(INDENT_AMOUNT));
        } catch (IllegalArgumentException e) {
            // the attribute is not supported by every transformer factory
        }

        return factory.newTransformer();
    }

    private static void writeDocument(XMLReader reader, InputSource source, OutputStream output)
            throws TransformerException {
        // The transformer sets its own content handler on the reader and calls parse, so the whole
        // event walk happens inside this call.
        transform(new SAXSource(reader, source), new StreamResult(output));
    }

    public static void write(ShortcutsInfo shortcuts, OutputStream output)
            throws TransformerException {
        // Both write methods use a fresh reader per call, so the per-parse stack and attribute
        // buffer are never shared between documents.
        writeDocument(new ObjectReader(), new ObjectInputSource(shortcuts),
                new BufferedOutputStream(output));
    }

    public static void write(CustomizationInfo customization, OutputStream output)
            throws TransformerException {
        writeDocument(new ObjectReader(), new ObjectInputSource(customization),
                new BufferedOutputStream(output));
    }

}
