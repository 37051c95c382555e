/* Placeholder for the Open Measurement service script that the OM SDK injects into ad web views.
   No measurement vendor is reached here, so the script only marks that it was loaded. */
window.omidSessionLoaded = true;
