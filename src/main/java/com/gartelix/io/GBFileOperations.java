/*
 * Converts level layouts between draggable UI elements, an in-memory list of ElementDefinition
 * records, and JSON of the form {"elements":[{x,y,width,height,rotation,elementType},...]}. The
 * public elements list is the shared state. reset fills it from the UI, readFromJson appends
 * entries parsed from an internal asset file, and writeJson serialises whatever the list currently
 * holds to external storage.
 */
package com.gartelix.io;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;
import com.gartelix.ui.GBElementDragable;

import java.io.IOException;
import java.util.ArrayList;

public class GBFileOperations {
    
    public ArrayList<ElementDefinition> elements = new ArrayList<ElementDefinition>();
    
    /**
     * Replaces the list rather than clearing it, so a reference taken earlier keeps the old
     * entries. Positions come from getElementPositionX/Y, not from the actor's own x and y.
     */
    public void reset(ArrayList<GBElementDragable> elementUI) {
        elements = new ArrayList<ElementDefinition>();
        int len = elementUI.size();
        for (int i = 0; i < len; i++) {
            GBElementDragable element = elementUI.get(i);
            ElementDefinition elementDef = new ElementDefinition();
            elementDef.x = element.getElementPositionX();
            elementDef.y = element.getElementPositionY();
            elementDef.width = element.getWidth();
            elementDef.height = element.getHeight();
            elementDef.roation = element.getRotation();
            elementDef.elementType = element.getElementSpriteName();
            elements.add(elementDef);
        }        
    }    

    /**
     * Parsed entries are added to the current list without clearing it, so calling reset with an
     * empty list first leaves only the file's contents.
     */
    public void readFromJson(String fileName) {
        FileHandle file = Gdx.files.internal(fileName);
        if (file == null)
            throw new NullPointerException("level file is null");
        readJson(file.readString());
    }
    
    private void readJson(String string) {
        JsonValue rootElem = new JsonReader().parse(string);
        if (rootElem == null)
            throw new NullPointerException("level file is empty");
        JsonValue elements = rootElem.get("elements");
        for (int i = 0; i < elements.size; i++) {
            
            JsonValue element = elements.get(i);            
            parseElements(element);
        }
    }
    
    /**
     * JsonValue.get returns null when a key is absent, so an entry missing any of the six fields
     * ends in a NullPointerException from asFloat or asString.
     */
    private void parseElements(JsonValue element) {
        ElementDefinition elementDef = new ElementDefinition();
        elementDef.x = element.get("x").asFloat();
        elementDef.y = element.get("y").asFloat();
        elementDef.width = element.get("width").asFloat();
        elementDef.height = element.get("height").asFloat();
        elementDef.roation = element.get("rotation").asFloat();
        elementDef.elementType = element.get("elementType").asString();
        elements.add(elementDef);        
    }
    
    public void writeJson(String filename) throws IOException {
        // writer(false) opens the external file to overwrite it rather than append to it.
        JsonWriter writer = new JsonWriter(Gdx.files.external(filename).writer(false));
        writer.object();
        writer.array("elements");
        for (ElementDefinition element : elements) {
            writer.object();
            writer.set("x", element.x);
            writer.set("y", element.y);
            writer.set("width", element.width);
            writer.set("height", element.height);
            writer.set("rotation", element.roation);
            writer.set("elementType", element.elementType);
           
            writer.pop();
        }
        // The pop inside the loop closes each element object. This first pop closes the elements
        // array, and the second closes the root object.
        writer.pop();
        writer.pop();
        writer.close();
    }
    
    public static class ElementDefinition {
        public float x, y;
        public float width;
        public float height;
        /**
         * This field is spelled roation here but is written and read under the JSON key rotation.
         */
        public float roation;
        public String elementType;
        
    }
    
    

}
