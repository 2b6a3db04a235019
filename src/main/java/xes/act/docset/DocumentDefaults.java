/*
 * Holds the default DPT and page composition settings for documents, starting from the factory
 * values. When registered with a notifier, a reset event reloads them from the user document
 * defaults and clears the DPT file name, directory and path. Clones are built with the no-argument
 * constructor, so they are not registered for resets, but they keep the same notifier reference.
 * equals compares these settings with a given DPT and page composition.
 */
package xes.act.docset;

import xes.act.ticket.DocPrintTicket;
import xes.act.ticket.PageCompData;

//-------------------------------------------------------------------------
//
//      DocumentDefaults.java
//
//-------------------------------------------------------------------------

public class DocumentDefaults extends DocumentParameters
   implements DocSetDefs, ResetListener, Cloneable
{

   private static final String SOURCE_CODE_VERSION = "$Revision: 1.2 $";

   // Private Data Members

   private EventNotifier notifier;


   // Constructor - Create default document defaults

   public DocumentDefaults ()
   {
      setDPT( FACTORY_DPT );
      setPageComp( FACTORY_PAGECOMP );
   }

   public DocumentDefaults ( EventNotifier notifier )
   {
      // Starts from the factory values before registering; a null notifier throws
      // NullPointerException here.
      this();
      this.notifier = notifier;
      notifier.addResetListener( this );
   }
           
    
   // Reset Listener Interface Method

   public void reset ( ResetEvent event )
   {
      setIsTicketOpen( false );

      getUserDocDefaults().copyTo( getDPT() );
      // Must follow the copy above so the page composition comes from the new user defaults. It is
      // then detached from the DPT.
      getDPT().getPageCompData().copyTo( getPageComp() );

      getDPT().setPageCompData( null );
      setDPTfileName( null );
      setDPTdirName( null );
      setDPTfullPath( null );
   }


   // Clone Methods

   @Override
   public Object clone ()
   {
      // The no-argument constructor sets factory values that copyTo then overwrites.
      DocumentDefaults clone = new DocumentDefaults();
      copyTo( clone );
      return clone;
   }

   public void copyTo ( DocumentDefaults destination )
   {
      // Check for null object

      if ( this == destination || destination == null )
         return;

      // Copy this class data members

      destination.notifier = notifier;

      // Copy base class data members

      super.copyTo( destination );
   }

   // Compare Methods

   public boolean equals ( DocPrintTicket dpt, PageCompData pageComp )
   {
      // True only when both the DPT and the page composition are equal.
      if ( getDPT().equals( dpt ) )
         if ( getPageComp().equals( pageComp ) )
            return true;
      return false;
   }
}
