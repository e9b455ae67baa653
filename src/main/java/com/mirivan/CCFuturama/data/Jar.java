/*
 * Holds one jar's parts, colours, name and placement, the same columns DataStore reads and writes
 * in the jar table. serialize flattens the fields into a ":::"-separated string in a fixed order,
 * escaping the separator inside the name. deserialize reads that same order back and keeps current
 * values for empty or "null" fields. Equality and hashing depend only on jarId.
 */
package com.mirivan.CCFuturama.data;

import com.mirivan.CCFuturama.SpeciesType;

public final class Jar
{

    //////////////////////////////////////////////////////////////////////////
    // Fields

    public String beardId;
    /**
     * -1 marks a jar with no stored id; DataStore treats any positive value as an earlier local id
     * whose image must be saved again.
     */
    public int jarId = -1;
    public int exhibitId;
    public String extrasIdL;
    public String extrasIdU;
    public String eyesId;
    public int hairColor;
    public String hairId;
    public int headColor;
    public String headId;
    public String name;
    public String noseId;
    public int orderInExhibit;
    public String sceneId;
    public SpeciesType speciesType;



    //////////////////////////////////////////////////////////////////////////
    // Private Methods

    private static boolean isUsable(String val)
    {
        // Rejects null, the empty string and the literal text "null", which StringBuilder.append
        // writes for null String fields in serialize.
        return val != null && val.equals("null") == false && val.length() > 0;
    }



    //////////////////////////////////////////////////////////////////////////
    // Public Methods

    public final String serialize()
    {
        // Escape the separator if the name contains it
        String escapedName = name;
        // For example, the name "a:::b" is written with the escape token between a and b, so
        // splitting later yields exactly one name field.
        if (name != null && name.contains(":::"))
        {
            escapedName = name.replace(":::", "_FUTURAMA_ESC_");
        }

        StringBuilder builder = new StringBuilder();
        builder.append(beardId);

        builder.append(":::");
        builder.append(exhibitId);

        builder.append(":::");
        builder.append(extrasIdL);

        builder.append(":::");
        builder.append(extrasIdU);

        builder.append(":::");
        builder.append(eyesId);

        builder.append(":::");
        builder.append(hairColor);

        builder.append(":::");
        builder.append(hairId);

        builder.append(":::");
        builder.append(headId);

        builder.append(":::");
        builder.append(headColor);

        builder.append(":::");
        // jarId sits at index 9, between headColor and name; deserialize must read the same
        // positions.
        builder.append(jarId);

        builder.append(":::");
        builder.append(escapedName);

        builder.append(":::");
        builder.append(noseId);

        builder.append(":::");
        builder.append(orderInExhibit);

        builder.append(":::");
        builder.append(sceneId);

        builder.append(":::");
        // Written as the numeric code from getCode, or as the text "null", which isUsable rejects
        // when reading.
        if (speciesType != null)
        {
            builder.append(speciesType.getCode());
        }
        else
        {
            builder.append("null");
        }

        // The trailing separator is dropped by String.split, which removes trailing empty strings,
        // leaving items 0 to 14.
        builder.append(":::");
        return builder.toString();
    }

    public final void deserialize(String data)
    {
        if (data != null && data.length() > 0)
        {
            // Expects the 15-field layout that serialize writes: fewer fields throw
            // ArrayIndexOutOfBoundsException, and non-numeric text in an int field throws
            // NumberFormatException.
            String[] items = data.split(":::");

            if (isUsable(items[0]))
            {
                this.beardId = items[0];
            }
            if (isUsable(items[1]))
            {
                this.exhibitId = Integer.parseInt(items[1]);
            }
            if (isUsable(items[2]))
            {
                this.extrasIdL = items[2];
            }
            if (isUsable(items[3]))
            {
                this.extrasIdU = items[3];
            }
            if (isUsable(items[4]))
            {
                this.eyesId = items[4];
            }
            if (isUsable(items[5]))
            {
                this.hairColor = Integer.parseInt(items[5]);
            }
            if (isUsable(items[6]))
            {
                this.hairId = items[6];
            }
            if (isUsable(items[7]))
            {
                this.headId = items[7];
            }
            if (isUsable(items[8]))
            {
                this.headColor = Integer.parseInt(items[8]);
            }
            if (isUsable(items[9]))
            {
                this.jarId = Integer.parseInt(items[9]);
            }

            if (isUsable(items[10]))
            {
                this.name = items[10];

                // Turn the escapes back into the separator
                if (this.name.contains("_FUTURAMA_ESC_"))
                {
                    this.name = this.name.replace("_FUTURAMA_ESC_",
                            ":::");
                }
            }
            if (isUsable(items[11]))
            {
                this.noseId = items[11];
            }
            if (isUsable(items[12]))
            {
                this.orderInExhibit = Integer.parseInt(items[12]);
            }
            if (isUsable(items[13]))
            {
                this.sceneId = items[13];
            }
            if (isUsable(items[14]))
            {
                this.speciesType = SpeciesType.fromCode(Integer.parseInt(items[14]));
            }
        }
    }



    //////////////////////////////////////////////////////////////////////////
    // Overrides

    @Override
    public final boolean equals(Object obj)
    {
        if (obj == this)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }

        // Equality rests on jarId alone, so two jars that were never stored (both -1) compare
        // equal.
        Jar rhs = (Jar) obj;
        return this.jarId == rhs.jarId;
    }

    @Override
    public final int hashCode()
    {
        // Hashes the decimal text of jarId, which keeps it consistent with equals because equal
        // ids give equal strings.
        return ("" + jarId).hashCode();
    }
}
