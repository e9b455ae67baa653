package com.mirivan.CCFuturama;

/**
 * Some activities are invoked with a particular state. This
 * set of states is used to tell the main activity what to do
 * when it starts.
 */
public enum ActivityStartState {
	    //Standard flow
	    MainMenu,
	    //For editing jars
	    EditJar,
	    /**
	     * Constants travel as name strings in intent extras, so renaming one changes that string.
	     */
	    Done;
}
