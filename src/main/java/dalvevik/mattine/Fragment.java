/*
 * Builds the ordering screen: a grid shows either the child categories of the first category or
 * the articles of the current category, and tapping an article adds it to the shared order list
 * selectedArticle. A plain article merges into an existing order line with the same code by
 * raising its quantity. A menu article opens a dialog where the user picks one component article
 * per component category; the picked codes gather in matrs and go into a new order line when the
 * user confirms. After every change calculTotale sums the order and the total is written to
 * MainActivity.Totale. State is shared through static fields read by the adapters and listeners,
 * so onCreateView must run before any click handler or adapter uses them.
 */
package dalvevik.mattine;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;

import dalvevik.mattine.Gestion.Arr;
import dalvevik.mattine.Gestion.Article;
import dalvevik.mattine.Gestion.CatMenu;
import dalvevik.mattine.Gestion.Categorie;
import dalvevik.mattine.Gestion.listCat;
import dalvevik.mattine.Sqlite.DbHelper;

public class Fragment extends TaskFragment    {
    private View mRootView;
    /**
     * Articles currently in the grid; MyAdapterGrid draws them and the grid click listener reads
     * them by position.
     */
    public static ArrayList<Article> mRecipeList = new ArrayList<>();
    /**
     * Child categories of the current category; while non-empty the grid shows categories and a
     * tap descends into one instead of ordering.
     */
    public static ArrayList<Categorie> subCatRecipeList = new ArrayList<>();
    public static ArrayAdapter adapter;
    public ArrayList<Categorie> listCategorie;
    DbHelper Db;
    /**
     * Last total from calculTotale; the plain-article branch zeroes it before recomputing.
     */
    public static double totale=0;
    /**
     * MyAdapter paints the row at posClick with one color and the row at posClickAnc with another;
     * onCreateView resets both.
     */
    public static int posClick;
    public static ArrayAdapter adapter0;
    public static GridView listArticle;
    /**
     * The order lines, wrapped by adapter0; plain articles keep one line per code, while each
     * confirmed menu adds a new line.
     */
    public static ArrayList<Article> selectedArticle = new ArrayList<>();
    /**
     * ADAPTER paints the component-category row whose index equals pos with a different shade.
     */
    public static int pos=0;
    public static String pos1=new String();
    public static int pos2=-1;
    public static int pos3=-1;
    public static int posClickAnc;
    public static BaseAdapter adapterGrid;
    /**
     * The open menu dialog, kept so that a new one dismisses it first and only one shows at a
     * time.
     */
    public static AlertDialog mdialog;
    /**
     * Index into catMenus of the component category whose articles the dialog grid shows; the grid
     * click listener uses it to find the CatMenu to update.
     */
    public static int posMenuClicked;
    public static ArrayAdapter adapter2;
    public static int p=0;

    public static int nombre_personnes;
    public String matriculsSelect=new String();

    /**
     * Fresh copy of matrs handed to the menu order line on Valider, so the matrs.clear() at the
     * next grid tap does not empty a line already ordered.
     */
    public static ArrayList<String> arrayLists=new ArrayList<>();
    public ArrayList<String> arrayList=new ArrayList<>();

    /**
     * Codes of the component articles chosen in the open menu dialog; cleared at every grid tap.
     */
    public static ArrayList<String> matrs=new ArrayList<>();
    public static ArrayList<Arr> arrs=new ArrayList<>();
    public static ArrayList<listCat> listCats=new ArrayList<>();
    /**
     * One entry per component category of the menu being chosen, shown by ADAPTER and read by
     * MyAdapterGrid1.
     */
    public static ArrayList<CatMenu> catMenus=new ArrayList<>();
    /**
     * The component codes last loaded in the dialog loop; each CatMenu is built with the list
     * current at that step.
     */
    public static ArrayList<String> matr=new ArrayList<>();


    public static Fragment newInstance(long recipeId) {
        Fragment instance = new Fragment();
        return instance;
    }

    public Fragment() {
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

    }
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // The database helper is created anew with each view and used by this fragment's listeners
        // and MyAdapterGrid1.
        Db = new DbHelper(getActivity());
        mRootView = inflater.inflate(R.layout.fragment_recipe_list, container, false);
        posClick=0;
        posClickAnc=113;

        listArticle = (GridView) mRootView.findViewById(R.id.gridview);

        MainActivity.fab.setVisibility(View.VISIBLE);
        MainActivity.fab.setOnClickListener(MainActivity.fabSearch);

        // Everything below reads listCategorie.get(0), so at least one category is required; an
        // empty list makes get(0) throw.
        setCatego();
        MainActivity.act.setTitle("" + listCategorie.get(0).getDesignation());
        adapter = new MyAdapter(getContext(), android.R.layout.simple_list_item_1, listCategorie);
        mRecipeList = Db.getArticle(listCategorie.get(0).getId());

        subCatRecipeList=Db.getCategoriesChildren(listCategorie.get(0).getId());

        // Wide screens lose two columns; at 1080 px getGridSpanCount gives 6, so the grid uses 4
        // columns, while at 720 px it gives 4 and the grid keeps 4.
        if (getGridSpanCount() > 4) {
            listArticle.setNumColumns(getGridSpanCount() - 2);
        } else {
            listArticle.setNumColumns(getGridSpanCount());
        }
        // If the first category has children, the grid starts on them; otherwise it shows that
        // category's articles directly.
        if(subCatRecipeList.size()>0){
            listArticle.setAdapter(new MyAdapterGridCats());
        }else {
            listArticle.setAdapter(new MyAdapterGrid());
        }

        // adapter0 and MainActivity.ArticleList share the same selectedArticle list, so each
        // change below ends with notifyDataSetChanged.
        adapter0 = new MainActivity.ADAPTER(getActivity().getApplicationContext(),android.R.layout.simple_list_item_1, selectedArticle);
        MainActivity.ArticleList.setAdapter(adapter0);

        listArticle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {

                // Each tap starts a fresh component selection, which is also why Valider copies
                // matrs instead of handing it over.
                matrs.clear();
                Log.v("rakuten" , "Click article");

                // Category branch: loads the tapped child's articles into mRecipeList and switches
                // the grid to them. Clearing subCatRecipeList afterwards sends the next tap to the
                // article branch, so positions then index mRecipeList; the clear comes after the
                // logs that still read the list.
                if(subCatRecipeList.size()>0){

                    MainActivity.act.setTitle("" + subCatRecipeList.get(position).getDesignation());
                    mRecipeList = Db.getArticle(subCatRecipeList.get(position).getId());
                    listArticle.setAdapter(new MyAdapterGrid());
                    adapter.notifyDataSetChanged();

                    Log.v("rakuten" , "CAT TEST 101");
                    Log.v("rakuten" , "CAT TEST 101 " + mRecipeList.size());
                    Log.v("rakuten" , "--------------------Categorie--------------------");
                    Log.v("rakuten" , "CAT TEST 101 " + subCatRecipeList.get(position).getDesignation());
                    Log.v("rakuten" , "CAT TEST 101 " + subCatRecipeList.get(position).getCategorie_parent());
                    Log.v("rakuten" , "CAT TEST 101 " + subCatRecipeList.size());
                    subCatRecipeList.clear();



                }else{

                    Log.v("rakuten" , "CAT TEST 103");

            // A menu article (getMenu() == 1) opens the component dialog; any other article is
            // ordered straight away in the else branch.
            if(mRecipeList.get(position).getMenu()==1){
                Log.v("rakuten" , "CAT TEST 104");
                Log.v("mafia","-->"+mRecipeList.get(position).getPos());
                final AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.act);
                LayoutInflater inflater2 = LayoutInflater.from(MainActivity.act.getBaseContext());
                final View dialoglayout = inflater2.inflate(R.layout.layout_menu_ar,null);
                ListView catetgos=(ListView) dialoglayout.findViewById(R.id.listCate);
                final GridView lisArt=(GridView) dialoglayout.findViewById(R.id.gridArt);

                DisplayMetrics displaymetrics = new DisplayMetrics();

                MainActivity.act.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                int width = displaymetrics.widthPixels;
                int height = displaymetrics.heightPixels;
                // Uses two dialog columns only when both screen sides are at most 1023 px; a 800
                // by 1280 screen has its height over the limit and gets 3.
                if(width<=1023 && height<=1023){
                    lisArt.setNumColumns(2);
                }else{
                    lisArt.setNumColumns(3);
                }
                catMenus=new ArrayList<>();
                // One CatMenu per component category. If the category offers exactly one article,
                // that article is preselected as idArticl and put in matrs; otherwise "0" means
                // nothing is chosen yet.
                for(int i=0;i<Db.getMenuCategories(mRecipeList.get(position).getNom()).size();i++){

                   int idCatt= Db.getMenuCategories(mRecipeList.get(position).getNom()).get(i);
                     matr=Db.getArticles(mRecipeList.get(position).getNom(),idCatt);
                    if(matr.size()==1){
                        catMenus.add(new CatMenu(idCatt,Db.getCategorieName(idCatt),matr.get(0),matr));
                        matrs.add(matr.get(0));
                    }else {
                        catMenus.add(new CatMenu(idCatt,Db.getCategorieName(idCatt),"0",matr));
                    }

                }
                // The list shows the component categories and the grid starts on the first; a menu
                // with no component category makes catMenus.get(0) throw.
                adapter2 = new ADAPTER(getActivity(), android.R.layout.simple_list_item_1,catMenus);
                catetgos.setAdapter(adapter2);
                lisArt.setAdapter(new MyAdapterGrid1(catMenus.get(0)));
                posMenuClicked=0;
                // Tapping a component category swaps the grid to its articles and records its
                // index in posMenuClicked for the grid listener.
                catetgos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                    @Override
                                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                                        lisArt.setAdapter(new MyAdapterGrid1(catMenus.get(position)));
                                                        posMenuClicked=position;
                                                        Log.d("rakuten","click 1");

                                                    }
                                                }

                );
                lisArt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                              @Override
                                              public void onItemClick(AdapterView<?> parent, View view, int i, long id) {


                                                  // Records the tapped article as idArticl, adds it
                                                  // to or removes it from matrs, and rebuilds the
                                                  // grid so MyAdapterGrid1.getView shows the change.
                                                  catMenus.get(posMenuClicked).setIdArticl(catMenus.get(posMenuClicked).getArrayList().get(i));
                                                  // Toggles membership: with matrs holding A, tapping
                                                  // A removes it and tapping it again adds it back.
                                                  // Since matrs spans all categories and nothing
                                                  // removes an earlier choice, tapping B after A in
                                                  // the same category leaves both A and B selected.
                                                  if(matrs.indexOf(catMenus.get(posMenuClicked).getIdArticl())==-1){
                                                      matrs.add(catMenus.get(posMenuClicked).getIdArticl());
                                                  }else{
                                                      matrs.remove(catMenus.get(posMenuClicked).getIdArticl());
                                                  }
                                                  lisArt.setAdapter(new MyAdapterGrid1(catMenus.get(posMenuClicked)));

                                                  Log.d("rakuten","click 2 "+catMenus.get(posMenuClicked).getIdArticl());
                                                  Log.d("rakuten","click 2 array "+catMenus.get(posMenuClicked).getArrayList().get(i));
                                                  Log.d("rakuten","click 2 size "+catMenus.get(posMenuClicked).getArrayList().size());
                                              }
                                          }

                );




                // Annuler closes the dialog without ordering; matrs keeps its codes until the next
                // grid tap clears it.
                builder.setNegativeButton("Annuler", null);
                builder.setPositiveButton("Valider", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Valider copies the chosen codes into a new list and appends a menu line
                        // with quantity 1; menu lines are never merged with earlier ones.
                        arrayLists=new ArrayList<>();
                        Log.d("rakuten","click 3");
                        for(int j=0;j<matrs.size();j++){
                            arrayLists.add(matrs.get(j));

                        }
                        selectedArticle.add(new Article(mRecipeList.get(position).getMatricule(), mRecipeList.get(position).getNom(), mRecipeList.get(position).getPrixVente(), mRecipeList.get(position).getImage(), mRecipeList.get(position).getIdCategorie(), 1, null, null, 0,arrayLists,mRecipeList.get(position).getTva()));
                        totale = calculTotale();
                        MainActivity.Totale.setText(totale + " MAD");
                        adapter0.notifyDataSetChanged();

                    }

                });
                // Dismisses any earlier menu dialog before showing this one.
                if(mdialog != null)
                    mdialog.dismiss();
                builder.setView(dialoglayout);
                mdialog = builder.show();



            }else{



                // Plain-article branch: any existing line with the tapped code is taken out, and a
                // line with its quantity plus one is appended, carrying over its msgC and msgCp.
                totale=0;
                double qt=0;
                ArrayList<Integer> msgC = null;
                ArrayList<Integer> msgCp = null;

                for(int i=0;i<selectedArticle.size();i++){

                    // String.matches requires the whole line code to match the tapped code read as
                    // a regular expression.
                    if(selectedArticle.get(i).getMatricule().matches(mRecipeList.get(position).getMatricule())){
                        qt=selectedArticle.get(i).getQte();
                        // The message lists are copied only when the line has them; otherwise msgC
                        // and msgCp stay null on the new line.
                        if(selectedArticle.get(i).getMsgC()!=null){
                            msgC=selectedArticle.get(i).getMsgC();
                            msgCp=selectedArticle.get(i).getMsgCp();
                        }
                        selectedArticle.remove(i);

                    }

                }
                // A line with quantity 2 comes back as quantity 3 at the end of the list; an
                // article not yet ordered starts at 0 and is added with 1.
                qt=qt+1;



                selectedArticle.add(new Article(mRecipeList.get(position).getMatricule(), mRecipeList.get(position).getNom(), mRecipeList.get(position).getPrixVente(), mRecipeList.get(position).getImage(), mRecipeList.get(position).getIdCategorie(), qt, msgC, msgCp, 0,null,mRecipeList.get(position).getTva()));



                totale = calculTotale();
                MainActivity.Totale.setText(totale + " MAD");
                adapter0.notifyDataSetChanged();
            }
            }
            }
        });

        // Shows the current user's name in MainActivity only when the user record has one.
        if(Db.getUsersByCIN(Db.getUserCurrent()).getNom()!=null){
            MainActivity.user.setText(Db.getUsersByCIN(Db.getUserCurrent()).getNom());

            Log.v("asgarida","bug fixed");
        }

        return mRootView;



    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onStart() {
        super.onStart();
    }



    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the reference to the inflated layout once its view is torn down.
        mRootView =  null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        setUserVisibleHint(true);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Returning false leaves every menu item unhandled by this fragment.
        return false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

    }
    public void setCatego() {
        listCategorie = Db.getCategorie();

    }
    /**
     * Allows one column per 180 px of screen width, rounded: 1000 px gives 5.56, rounded to 6.
     */
    private int getGridSpanCount() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        int columns = Math.round(outMetrics.widthPixels / 180f);
        return columns;
    }


    /**
     * Draws category rows from listCategorie; getCount reads that field rather than the list
     * passed to the constructor.
     */
    public class MyAdapter extends ArrayAdapter<Categorie> {

        public MyAdapter(Context context, int resource, ArrayList<Categorie> items) {
            super(context, resource, items);

        }

        @Override
        public int getCount() {
            return listCategorie.size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {


            // A new row is inflated on every call; convertView is not reused.
            View v = LayoutInflater.from(getContext()).inflate(R.layout.custom_listview_layout, parent, false);

            final TextView  btncategorie = (TextView) v.findViewById(R.id.btncategorie);
            ImageView img=(ImageView) v.findViewById(R.id.imageView);
            btncategorie.setText(listCategorie.get(position).getDesignation());
            if (position == posClick) {
                btncategorie.setBackgroundColor(getResources().getColor(R.color.fragment_recipe_list_recycler_item_panel_bgA));
            } else if (position == posClickAnc) {
                btncategorie.setBackgroundColor(getResources().getColor(R.color.fragment_recipe_list_recycler_item_panel_bg));
            }
            // The placeholder is set first and is replaced by the decoded bitmap when the category
            // has image bytes.
            img.setBackgroundResource(R.drawable.placeholder_photo);

            if(listCategorie.get(position).getImage()==null){
                img.setBackgroundResource(R.drawable.placeholder_photo);
            }else{
                byte[] imagee=listCategorie.get(position).getImage();
                Bitmap bmmm= BitmapFactory.decodeByteArray(imagee, 0, imagee.length);
                img.setImageBitmap(bmmm);
                img.setBackgroundDrawable(new BitmapDrawable(getResources(), bmmm));
            }


            return v;

        }
    }


    /**
     * Sums quantity times price over every order line and rounds to two decimals: 2 × 12.5 + 1 ×
     * 9.99 gives 34.99, and 3 × 3.333 = 9.999 rounds to 10.0; an empty order gives 0.0.
     */
    public static double calculTotale(){

        Double s=0.0;
        for(int n=0;n<selectedArticle.size();n++){
            s=s+selectedArticle.get(n).getQte()*selectedArticle.get(n).getPrixVente();
        }
        s=Math.round(s*100.0)/100.0;


        return  s;
    }


    /**
     * Grid cells for the articles in mRecipeList; getItem and getItemId return fixed values, so
     * clicks are resolved by position against mRecipeList.
     */
    public static class MyAdapterGrid extends BaseAdapter {
        @Override
        public int getCount() {
            return mRecipeList.size();
        }
        @Override
        public Object getItem(int position) {
            return null;
        }
        @Override
        public long getItemId(int position) {
            return 0;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View layout = MainActivity.act.getLayoutInflater().inflate(R.layout.fragment_recipe_list_item, parent, false);
            TextView name = (TextView) layout.findViewById(R.id.fragment_recipe_list_item_namee);
            TextView price = (TextView) layout.findViewById(R.id.fragment_recipe_list_item_price);
            name.setTextColor(Color.parseColor("#FFFFFF"));
            TextView img = (TextView) layout.findViewById(R.id.fragment_recipe_list_item_image);



            name.setText(mRecipeList.get(position).getNom());
            price.setText(mRecipeList.get(position).getPrixVente() + " dh");
            name.setTextColor(Color.WHITE);

            // Articles without image bytes get the generic category icon as background.
            if(mRecipeList.get(position).getImage()!=null){
                byte[] image=mRecipeList.get(position).getImage();
                Bitmap bmm= BitmapFactory.decodeByteArray(image, 0, image.length);
                img.setBackgroundDrawable(new BitmapDrawable(MainActivity.act.getResources(), bmm));
            }else{
                Bitmap icon = BitmapFactory.decodeResource(MainActivity.act.getResources(),
                        R.drawable.ic_category_all);
                img.setBackgroundDrawable(new BitmapDrawable(MainActivity.act.getResources(), icon));
            }
            return layout;
        }
    }


    /**
     * Grid cells for child categories, using the article cell layout with a blank price and a
     * colored name strip.
     */
    public static class MyAdapterGridCats extends BaseAdapter {
        @Override
        public int getCount() {
            return subCatRecipeList.size();
        }
        @Override
        public Object getItem(int position) {
            return null;
        }
        @Override
        public long getItemId(int position) {
            return 0;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View layout = MainActivity.act.getLayoutInflater().inflate(R.layout.fragment_recipe_list_item, parent, false);
            TextView name = (TextView) layout.findViewById(R.id.fragment_recipe_list_item_namee);
            TextView price = (TextView) layout.findViewById(R.id.fragment_recipe_list_item_price);
            name.setTextColor(Color.parseColor("#FFFFFF"));
            name.setBackgroundResource(R.color.salahlighter);
            TextView img = (TextView) layout.findViewById(R.id.fragment_recipe_list_item_image);



            name.setText(subCatRecipeList.get(position).getDesignation());
            price.setText("");
            name.setTextColor(Color.WHITE);

            if(subCatRecipeList.get(position).getImage()!=null){
                byte[] image=subCatRecipeList.get(position).getImage();
                Bitmap bmm= BitmapFactory.decodeByteArray(image, 0, image.length);
                img.setBackgroundDrawable(new BitmapDrawable(MainActivity.act.getResources(), bmm));
            }else{
                Bitmap icon = BitmapFactory.decodeResource(MainActivity.act.getResources(),
                        R.drawable.ic_category_all);
                img.setBackgroundDrawable(new BitmapDrawable(MainActivity.act.getResources(), icon));
            }
            return layout;
        }
    }


    /**
     * Rows of component categories in the menu dialog; it keeps its own reference to the list it
     * was given, which hides the static catMenus inside this class.
     */
    public class ADAPTER extends ArrayAdapter {

        ArrayList<CatMenu> catMenus=new ArrayList<>();

        public ADAPTER(Context context, int resource, ArrayList<CatMenu>  catMenus) {
            super(context, resource, catMenus);
            this.catMenus=catMenus;

        }

        @Override
        public int getCount() {
            return catMenus.size();
        }

        /**
         * Each call also appends an empty string to the fragment's arrayList.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {


            View v = MainActivity.act.getLayoutInflater().inflate(R.layout.catego_item, parent, false);
            arrayList.add(new String());

            TextView itemName = (TextView) v.findViewById(R.id.drawer_item_name);
            itemName.setText(catMenus.get(position).getDesignation());



            final SelectorLinearLayout lin_tem = (SelectorLinearLayout) v.findViewById(R.id.lin);
            if (pos != position) {
                lin_tem.setBackgroundColor(Color.parseColor("#ffc107"));
            } else {lin_tem.setBackgroundColor(Color.parseColor("#Efc107"));
            }
           return v;
        }
    }

    /**
     * Grid of one component category's article codes; names and images come from Db.getArtMenu for
     * each code, and colors come from matrs.
     */
    public class MyAdapterGrid1 extends BaseAdapter {
        CatMenu catMenus;

        public MyAdapterGrid1(CatMenu catMenus) {
            this.catMenus = catMenus;
        }

        @Override
        public int getCount() {
            return catMenus.getArrayList().size();
        }
        @Override
        public Object getItem(int position) {
            return null;
        }
        @Override
        public long getItemId(int position) {
            return 0;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View layout = MainActivity.act.getLayoutInflater().inflate(R.layout.layout_item_menu, parent, false);
            TextView name = (TextView) layout.findViewById(R.id.fragment_recipe_list_item_namee);
            name.setTextColor(Color.parseColor("#FFFFFF"));
            ImageView img = (ImageView) layout.findViewById(R.id.fragment_recipe_list_item_image);

            // Every item, the last tapped one too, shows its current state; only the grid's click
            // listener adds to or removes from matrs, so a redraw changes nothing.
if(catMenus.getArrayList().get(position).equals(catMenus.getIdArticl().toString())){
    // A row turns green (#4caf50) when its code is in matrs and amber (#ffc107) otherwise; for
    // example, with codes X and Y, idArticl "0" and matrs holding X, X is green and Y amber.
    if(matrs.indexOf(catMenus.getIdArticl())!=-1){
        name.setBackgroundColor(Color.parseColor("#4caf50"));
        Log.v("rakuten123","CCCCCCCCCC");
    }else{

        name.setBackgroundColor(Color.parseColor("#ffc107"));
        Log.v("rakuten123","DDDDDDDDDDD");
    }
}else{
    if(matrs.indexOf(catMenus.getArrayList().get(position))==-1){
        name.setBackgroundColor(Color.parseColor("#ffc107"));
        Log.v("rakuten123","AAAAAAA");
    }else{
        Log.v("rakuten123","BBBBBBBB");
        name.setBackgroundColor(Color.parseColor("#4caf50"));
    }
}
            // The row's code is looked up through Db.getArtMenu for the name and again for the
            // image.
            name.setText(Db.getArtMenu(catMenus.getArrayList().get(position)).getNom());
            name.setTextColor(Color.WHITE);

            if(Db.getArtMenu(catMenus.getArrayList().get(position)).getImage()==null){
                img.setBackgroundResource(R.drawable.placeholder_photo);
            }else {
                byte[] image = Db.getArtMenu(catMenus.getArrayList().get(position)).getImage();
                Bitmap bmm = BitmapFactory.decodeByteArray(image, 0, image.length);
                img.setImageBitmap(bmm);
                img.setBackgroundDrawable(new BitmapDrawable(MainActivity.act.getResources(), bmm));
            }

            return layout;
        }
    }
}
