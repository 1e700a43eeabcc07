/*
 * Reads the same {"elements":[...]} level format as GBFileOperations, but hands the parsed array
 * back instead of keeping it. readFromJson returns the elements array, which the caller then
 * passes to one of two decoders. readAtOnce copies every entry into a fresh ElementDefinition,
 * while nextElement decodes one entry at a time by index into a single reused object.
 */
package com.gartelix.io;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;

public class GBFileReader {
    private ElementDefinition elementDef = new ElementDefinition();    
    private JsonValue element;
    
    public JsonValue readFromJson(String fileName) {
        FileHandle file = Gdx.files.internal(fileName);
        if (file == null)
            throw new NullPointerException("level file is null");
        return readJson(file.readString());
    }
    
    private JsonValue readJson(String string) {
        JsonValue rootElem = new JsonReader().parse(string);
        if (rootElem == null)
            throw new NullPointerException("level file is empty");
        // Returns null when the root has no elements key; readAtOnce and nextElement then fail on
        // elements.size.
        return rootElem.get("elements");
    }
    
    public void readAtOnce(ArrayList<ElementDefinition> elementsList, JsonValue elements) {        
        for (int i = 0; i < elements.size; i++) {
            ElementDefinition elementDef = new ElementDefinition();
            element = elements.get(i);
            elementDef.x = element.get("x").asFloat();
            elementDef.y = element.get("y").asFloat();
            elementDef.width = element.get("width").asFloat();
            elementDef.height = element.get("height").asFloat();
            elementDef.rotation = element.get("rotation").asFloat();
            elementDef.elementType = element.get("elementType").asString();
            elementsList.add(elementDef);
        }
    }
    
    /**
     * Returns null once index passes the last entry; for example, with size 3, indices 0 to 2 give
     * entries and 3 gives null. The same elementDef instance is refilled and returned on every
     * call, so a caller that keeps results must copy the fields before asking for the next index.
     */
    public ElementDefinition nextElement(JsonValue elementJsonValue, int index) {
       
           if (index > (elementJsonValue.size - 1)) {
               return null;
           } else {            
               element = elementJsonValue.get(index);
               elementDef.x = element.get("x").asFloat();
               elementDef.y = element.get("y").asFloat();
               elementDef.width = element.get("width").asFloat();
               elementDef.height = element.get("height").asFloat();
               elementDef.rotation = element.get("rotation").asFloat();
               elementDef.elementType = element.get("elementType").asString(); 
               return elementDef; 
           }
      
    }
    
    public static class ElementDefinition {
        public float x, y;
        public float width;
        public float height;
        public float rotation;
        public String elementType;          
    }

}
